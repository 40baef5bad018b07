/*
 * Upload-layer name for CancellationHandler that adds no methods of its own.
 */
package com.galnefen.android.upload.storage;

import com.galnefen.android.upload.http.CancellationHandler;

public interface UpCancellationSignal extends CancellationHandler {
}
