/*
 * Gson model for a group's QR code: group id, name and leader, the image link, its expiry, and the
 * inviter's name and image, all strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class GroupQrcode {
    @SerializedName("group_id")
    public String groupId;

    @SerializedName("group_name")
    public String groupName;

    @SerializedName("group_leader")
    public String groupLeader;

    @SerializedName("qr_code_url")
    public String qrCodeUrl;

    @SerializedName("expire_at")
    public String expireAt;

    @SerializedName("invite_name")
    public String inviteName;

    @SerializedName("invite_img")
    public String inviteImg;
}
