/*
 * Carries an int operate code and a program id behind a getter and a setter.
 * BroadcastHelper.sendProgramReservationBroadcast posts one of these after its reservation
 * broadcast, using the same operate and programId it put into the intent.
 */
package com.elnenix.yangfan.event;

public class ProgramBookEvent {

    private int mOperate;
    private String mProgramId;

    public ProgramBookEvent(int operate, String programId){
        mOperate = operate;
        mProgramId = programId;
    }

    public int getOperate() {
        return mOperate;
    }

    public void setOperate(int operate) {
        mOperate = operate;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String programId) {
        mProgramId = programId;
    }
}
