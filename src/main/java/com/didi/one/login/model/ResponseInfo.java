/*
 * Mutable bean for a response: error number and text, status, keys, cell, ticket and token values,
 * ids, content and similar items, all held as strings, plus one boolean switchOn. The setters and
 * getters only assign and return fields, with no parsing. errno is a String, so callers test it as
 * text. toString prints every field, while writeToLog prints only errno, error, status and msg.
 * Fields are package-private except switchOn, which is public and also has isSwitchOn and
 * setSwitchOn.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the member list changes the derived serialization
 * id.
 */
public class ResponseInfo implements Serializable {

    /*异常码*/
    String errno;

    /*异常信息*/
    String error;

    String status;

    String gkflag;

    String usertype;

    String pubkey;

    String rsakey;

    /*用户手机号码*/
    String cell;

    /*票据*/
    String ticket;

    String token;

    String uid;

    String pid;

    String pop;

    String skip;

    String content;

    String code;

    String msg;

    /**
     * Accessors for these two fields keep their raw forms, as getTarget_number and getTticket.
     */
    String target_number;

    String tticket;

    /**
     * switchOn is public and starts false, so it can be changed directly as well as through
     * setSwitchOn. Unlike the string fields, it is never null.
     */
    public boolean switchOn = false;

    public String getCell() {
        return cell;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getErrno() {
        return errno;
    }

    public String getError() {
        return error;
    }

    public String getGkflag() {
        return gkflag;
    }

    public String getMsg() {
        return msg;
    }

    public String getPid() {
        return pid;
    }

    public String getPop() {
        return pop;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getRsakey() {
        return rsakey;
    }

    public String getSkip() {
        return skip;
    }

    public String getStatus() {
        return status;
    }

    public String getTarget_number() {
        return target_number;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }
    public String getTticket() {
        return tticket;
    }

    public String getUid() {
        return uid;
    }

    public String getUsertype() {
        return usertype;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setGkflag(String gkflag) {
        this.gkflag = gkflag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public void setRsakey(String rsakey) {
        this.rsakey = rsakey;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setTarget_number(String target_number) {
        this.target_number = target_number;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTticket(String tticket) {
        this.tticket = tticket;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    /**
     * Emits all nineteen string fields single-quoted in declaration order, then switchOn unquoted,
     * so rsakey, pubkey, ticket and token all appear in this text. An unset field shows as 'null',
     * for example token='null', switchOn=false at the end of a new instance.
     */
    @Override
    public String toString() {
        return "ResponseInfo{" +
                "errno='" + errno + '\'' +
                ", error='" + error + '\'' +
                ", status='" + status + '\'' +
                ", gkflag='" + gkflag + '\'' +
                ", usertype='" + usertype + '\'' +
                ", pubkey='" + pubkey + '\'' +
                ", rsakey='" + rsakey + '\'' +
                ", cell='" + cell + '\'' +
                ", ticket='" + ticket + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", pid='" + pid + '\'' +
                ", pop='" + pop + '\'' +
                ", skip='" + skip + '\'' +
                ", content='" + content + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", target_number='" + target_number + '\'' +
                ", tticket='" + tticket + '\'' +
                ", switchOn=" + switchOn +
                '}';
    }

    /**
     * Builds a short form with only errno, error and status, then msg, which keeps the keys, cell,
     * ticket and token out of its text. With errno set to "0" and nothing else set, it returns
     * ResponseInfo{errno='0', error='null', status='null', msg='null'}. It uses the same prefix as
     * toString, so the two outputs can only be told apart by their fields.
     */
    public String writeToLog() {
        return "ResponseInfo{" +
                "errno='" + errno + '\'' +
                ", error='" + error + '\'' +
                ", status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
