/*
 * Holds one stats record that HTStatsTracker fills and Gson serializes as the request body. Gson
 * uses the field names as JSON keys, so renaming a field changes what the server receives, while
 * the setter names do not affect the payload.
 */
package com.welvanex.hangtime.analytics;

/**
 * HTStats data representation.
 */
/* package */ class HTStatsData {
    /**
     * Field names are the wire keys: for example setClientId writes cid and setHt_uname writes
     * kuser. Unset ints are sent as 0, and unset strings stay null, which default Gson leaves out
     * of the JSON.
     */
    String cid;
    String os;
    String ht_ver;
    String ht_env;
    String ht_type;
    String ht_player;
    String kuser;
    String ht_app;
    int ht_howner;
    int ht_uid;
    int ht_chid;
    int eid;
    int ht_dur;
    int ht_chats;
    int ht_emotes;
    int ht_syncs;
    int os_ver;
    long dtime;

    public HTStatsData() {}

    // Setters for configuration during object creation time
    public void setClientId(String cid) {
        this.cid = cid;
    }
    public void setOS(String os) {
        this.os = os;
    }
    public void setHt_ver(String ht_ver) {
        this.ht_ver = ht_ver;
    }
    public void setHt_env(String ht_env) {
        this.ht_env = ht_env;
    }
    public void setHt_type(String ht_type) { this.ht_type = ht_type; }
    //hang_id
    public void setHt_howner(int ht_howner) { this.ht_howner = ht_howner; }
    public void setHt_uid(int ht_uid) {
        this.ht_uid = ht_uid;
    }
    /**
     * Stores into kuser, not into a field named after the setter.
     */
    public void setHt_uname(String kuser) { this.kuser = kuser; }
    public void setHt_chid(int ht_chid) {
        this.ht_chid = ht_chid;
    }
    public void setEid(int eid) {
        this.eid = eid;
    }
    public void setHt_dur(int ht_dur) {
        this.ht_dur = ht_dur;
    }
    public void setHt_chats(int ht_chats) {
        this.ht_chats = ht_chats;
    }
    public void setHt_emotes(int ht_emotes) {
        this.ht_emotes = ht_emotes;
    }
    public void setHt_syncs(int ht_syncs) {
        this.ht_syncs = ht_syncs;
    }
    public void setHt_app(String ht_app) { this.ht_app = ht_app; }
    public void setOS_ver(int os_ver) { this.os_ver = os_ver; }
    public void setDtime(long dtime) { this.dtime = dtime; }
    public void setHt_player(String ht_player) { this.ht_player = ht_player; }
}
