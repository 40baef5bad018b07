// Stands in for the Tencent IM cloud service that the SDK talks to: an in-process server holding sessions,
// groups, profiles, friendships and each user's conversations, and passing every message to the clients
// (TIMManager) of its receivers. A group is created when someone first joins it, like a live chat room.
// sendGroupMessage is the server-side send (the service's REST API) that an app backend uses to push to a group.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalImServer {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_EXIST = 10010;
    static final int ERR_IN_BLACKLIST = 20007;

    static final int FRIEND_ADD = 1;
    static final int FRIEND_ACCEPT = 2;
    static final int FRIEND_DELETE = 3;
    static final int BLACK_ADD = 4;
    static final int BLACK_DELETE = 5;
    static final int LIST_FRIENDS = 0;
    static final int LIST_BLACK = 1;
    static final int LIST_PENDENCY = 2;

    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Map<String, TIMManager> sessions = new HashMap<>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();
    /** user -> "type/peer" -> conversation, most recently active last. */
    private final Map<String, LinkedHashMap<String, Conv>> conversations = new HashMap<>();
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    /** LIST_FRIENDS, LIST_BLACK, LIST_PENDENCY: user -> identifiers. */
    private final List<Map<String, Set<String>>> relations = new ArrayList<>();
    private long msgSeq;

    private static class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        int unread;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    private LocalImServer() {
        for (int i = 0; i < 3; i++) {
            relations.add(new HashMap<String, Set<String>>());
        }
    }

    public static LocalImServer getInstance() {
        return INSTANCE;
    }

    static String describe(int code) {
        switch (code) {
            case 0:
                return null;
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_INVALID_PARAMS:
                return "invalid parameters";
            case ERR_NOT_GROUP_MEMBER:
                return "not a member of the group";
            case ERR_GROUP_NOT_EXIST:
                return "group does not exist";
            case ERR_IN_BLACKLIST:
                return "in the receiver's blacklist";
            default:
                return "error " + code;
        }
    }

    synchronized void login(TIMManager client, String user) {
        TIMManager old = sessions.put(user, client);
        if (old != null && old != client) {
            old.forceOffline();
        }
    }

    synchronized void logout(TIMManager client, String user) {
        if (sessions.get(user) == client) {
            sessions.remove(user);
        }
    }

    synchronized int joinGroup(String user, String groupId) {
        if (groupId == null || groupId.isEmpty()) {
            return ERR_INVALID_PARAMS;
        }
        Set<String> members = groups.get(groupId);
        // A missing group is created here on its first join. The Tencent IM service instead
        // rejects joining an unknown group with error 10010, the same code this class names
        // ERR_GROUP_NOT_EXIST.
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        members.add(user);
        return 0;
    }

    synchronized int quitGroup(String user, String groupId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            return ERR_GROUP_NOT_EXIST;
        }
        return members.remove(user) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    synchronized List<String> joinedGroups(String user) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
            if (group.getValue().contains(user)) {
                ids.add(group.getKey());
            }
        }
        return ids;
    }

    /** A message sent by a logged-in client. */
    synchronized int send(String from, TIMConversationType type, String peer, TIMMessage msg) {
        if (msg == null || peer == null || peer.isEmpty()) {
            return ERR_INVALID_PARAMS;
        }
        if (type == TIMConversationType.Group) {
            Set<String> members = groups.get(peer);
            if (members == null) {
                return ERR_GROUP_NOT_EXIST;
            }
            if (!members.contains(from)) {
                return ERR_NOT_GROUP_MEMBER;
            }
            dispatch(from, msg, type, peer, members);
        } else {
            if (related(LIST_BLACK, peer, from)) {
                return ERR_IN_BLACKLIST;
            }
            dispatch(from, msg, type, peer, new LinkedHashSet<>(Arrays.asList(from, peer)));
        }
        return 0;
    }

    /**
     * Server-side send to every member of a group (also to a group nobody has joined yet, which is then created),
     * from the given sender identifier, e.g. the app backend's administrator account.
     */
    public synchronized void sendGroupMessage(String from, String groupId, TIMMessage msg) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        dispatch(from, msg, TIMConversationType.Group, groupId, members);
    }

    private void dispatch(String from, TIMMessage msg, TIMConversationType type, String peer, Set<String> receivers) {
        msg.stamp(String.valueOf(++msgSeq), from);
        for (String user : new ArrayList<>(receivers)) {
            // a C2C receiver sees the conversation under the sender's identifier
            String convPeer = type == TIMConversationType.C2C && !user.equals(from) ? from : peer;
            TIMManager session = sessions.get(user);
            TIMMessage copy = msg.copyFor(new TIMConversation(session != null ? session : TIMManager.getInstance(), type, convPeer));
            Conv conv = conversation(user, type, convPeer);
            conv.msgs.add(copy);
            if (user.equals(from)) {
                continue;
            }
            conv.unread++;
            if (session != null) {
                session.deliver(Collections.singletonList(copy));
            }
        }
    }

    /** The conversation, moved to the most recent place. */
    private Conv conversation(String user, TIMConversationType type, String peer) {
        LinkedHashMap<String, Conv> convs = conversations.get(user);
        if (convs == null) {
            convs = new LinkedHashMap<>();
            conversations.put(user, convs);
        }
        String key = type + "/" + peer;
        Conv conv = convs.remove(key);
        if (conv == null) {
            conv = new Conv(type, peer);
        }
        convs.put(key, conv);
        return conv;
    }

    synchronized List<TIMMessage> messages(TIMManager client, TIMConversationType type, String peer, int count) {
        LinkedHashMap<String, Conv> convs = conversations.get(client.getLoginUser());
        Conv conv = convs == null ? null : convs.get(type + "/" + peer);
        if (conv == null || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(conv.msgs.subList(Math.max(0, conv.msgs.size() - count), conv.msgs.size()));
    }

    synchronized List<TIMConversation> conversations(TIMManager client, String user) {
        List<TIMConversation> list = new ArrayList<>();
        LinkedHashMap<String, Conv> convs = conversations.get(user);
        if (convs != null) {
            for (Conv conv : convs.values()) {
                list.add(0, new TIMConversation(client, conv.type, conv.peer));
            }
        }
        return list;
    }

    synchronized boolean deleteConversation(String user, TIMConversationType type, String peer) {
        LinkedHashMap<String, Conv> convs = conversations.get(user);
        return convs != null && convs.remove(type + "/" + peer) != null;
    }

    synchronized long unread(String user, TIMConversationType type, String peer) {
        LinkedHashMap<String, Conv> convs = conversations.get(user);
        Conv conv = convs == null ? null : convs.get(type + "/" + peer);
        return conv == null ? 0 : conv.unread;
    }

    synchronized void markRead(String user, TIMConversationType type, String peer) {
        LinkedHashMap<String, Conv> convs = conversations.get(user);
        Conv conv = convs == null ? null : convs.get(type + "/" + peer);
        if (conv != null) {
            conv.unread = 0;
        }
    }

    synchronized int modifyProfile(String user, Map<String, Object> values) {
        Map<String, Object> profile = profiles.get(user);
        if (profile == null) {
            profile = new HashMap<>();
            profiles.put(user, profile);
        }
        profile.putAll(values);
        return 0;
    }

    synchronized TIMUserProfile profile(String user) {
        Map<String, Object> profile = profiles.get(user);
        Object nick = profile == null ? null : profile.get("Tag_Profile_IM_Nick");
        return new TIMUserProfile(user, nick == null ? "" : nick.toString());
    }

    synchronized int friendship(int op, String user, String other) {
        if (other == null || other.isEmpty() || other.equals(user)) {
            return ERR_INVALID_PARAMS;
        }
        switch (op) {
            case FRIEND_ADD:
                if (related(LIST_PENDENCY, user, other)) {
                    return friendship(FRIEND_ACCEPT, user, other);
                }
                if (related(LIST_BLACK, other, user)) {
                    return ERR_IN_BLACKLIST;
                }
                if (!related(LIST_FRIENDS, user, other)) {
                    set(LIST_PENDENCY, other).add(user);
                }
                return 0;
            case FRIEND_ACCEPT:
                if (!set(LIST_PENDENCY, user).remove(other)) {
                    return ERR_INVALID_PARAMS;
                }
                set(LIST_FRIENDS, user).add(other);
                set(LIST_FRIENDS, other).add(user);
                return 0;
            case FRIEND_DELETE:
                set(LIST_FRIENDS, user).remove(other);
                set(LIST_FRIENDS, other).remove(user);
                return 0;
            case BLACK_ADD:
                friendship(FRIEND_DELETE, user, other);
                set(LIST_PENDENCY, user).remove(other);
                set(LIST_BLACK, user).add(other);
                return 0;
            case BLACK_DELETE:
                set(LIST_BLACK, user).remove(other);
                return 0;
            default:
                return ERR_INVALID_PARAMS;
        }
    }

    synchronized List<TIMUserProfile> relation(String user, int list) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String other : set(list, user)) {
            result.add(profile(other));
        }
        return result;
    }

    private boolean related(int list, String user, String other) {
        return set(list, user).contains(other);
    }

    private Set<String> set(int list, String user) {
        Map<String, Set<String>> map = relations.get(list);
        Set<String> set = map.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user, set);
        }
        return set;
    }
}
