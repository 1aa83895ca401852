/*
 * Describes an episode record mapped from JSON by Gson through the keys in its SerializedName
 * annotations. It embeds a Channel and holds a list of further Episode objects under
 * recommend_list. Getters and setters read and replace fields directly with no validation, so all
 * state is whatever the JSON or a setter supplied. Being Serializable, it carries its nested
 * Channel, lists and Date along when serialized.
 */
package fm.castbox.theme.lib.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class Episode implements Serializable {
    @SerializedName("activity_id")
    private String activityId;
    @SerializedName("author")
    private String author;
    /**
     * The key author_picture fills authorCover; the key and field names differ.
     */
    @SerializedName("author_picture")
    private String authorCover;
    /**
     * The nested channel object is parsed with Channel's own keys and stays null when the JSON
     * omits it.
     */
    @SerializedName("channel")
    private Channel channel;
    /**
     * This cid and channel.cid are separate fields, and nothing in this class keeps them equal.
     */
    @SerializedName("cid")
    private String cid;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * The three cover fields come from three separate keys: cover_url, big_cover_url and
     * small_cover_url. No getter falls back from one to another when a value is null.
     */
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("big_cover_url")
    private String coverUrlBig;
    @SerializedName("small_cover_url")
    private String coverUrlSmall;
    @SerializedName("description")
    private String description;
    /**
     * duration and size are longs, so they can hold values beyond int range. Both stay 0 when
     * their key is absent.
     */
    @SerializedName("duration")
    private long duration;
    @SerializedName("eid")
    private String eid;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("radio")
    private boolean radio;
    @SerializedName("recommend_list")
    private List<Episode> recommendList;
    @SerializedName("release_date")
    private Date releaseDate;
    @SerializedName("size")
    private long size;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    private String title;
    @SerializedName("updated")
    private boolean updated;
    /**
     * url and urls are filled independently from their own keys, and neither getter derives its
     * value from the other.
     */
    @SerializedName("url")
    private String url;
    @SerializedName("urls")
    private List<String> urls;
    /**
     * video is an int, not a boolean like radio, so any numeric value from the JSON is kept as it
     * is.
     */
    @SerializedName("video")
    private int video;
    @SerializedName("website")
    private String website;

    public final String getActivityId() {
        return this.activityId;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getAuthorCover() {
        return this.authorCover;
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final String getCid() {
        return this.cid;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getCoverUrlBig() {
        return this.coverUrlBig;
    }

    public final String getCoverUrlSmall() {
        return this.coverUrlSmall;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getEid() {
        return this.eid;
    }

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final boolean getLiked() {
        return this.liked;
    }

    public final boolean getRadio() {
        return this.radio;
    }

    public final List<Episode> getRecommendList() {
        return this.recommendList;
    }

    public final Date getReleaseDate() {
        return this.releaseDate;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getUpdated() {
        return this.updated;
    }

    public final String getUrl() {
        return this.url;
    }

    public final List<String> getUrls() {
        return this.urls;
    }

    public final int getVideo() {
        return this.video;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setAuthorCover(String authorCover) {
        this.authorCover = authorCover;
    }

    public final void setChannel(Channel channel) {
        this.channel = channel;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setCoverUrlBig(String coverUrlBig) {
        this.coverUrlBig = coverUrlBig;
    }

    public final void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEid(String eid) {
        this.eid = eid;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
    }

    public final void setRadio(boolean radio) {
        this.radio = radio;
    }

    public final void setRecommendList(List<Episode> recommendList) {
        this.recommendList = recommendList;
    }

    public final void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getUrls.
     */
    public final void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public final void setVideo(int video) {
        this.video = video;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}
