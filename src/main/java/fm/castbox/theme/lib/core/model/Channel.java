/*
 * Describes a channel record as mapped from JSON by Gson, which matches each field to the key
 * named in its SerializedName annotation rather than to the Java field name. The class holds no
 * logic: each getter returns its field as stored, and each setter replaces it with no copying or
 * checks. It is Serializable, so the nested Channel lists, string lists and Date are serialized
 * along with it.
 */
package fm.castbox.theme.lib.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class Channel implements Serializable {
    @SerializedName("author")
    private String author;
    @SerializedName("auto_download")
    private boolean autoDownload;
    @SerializedName("big_cover_url")
    private String bigCoverUrl;
    /**
     * Reference fields such as this list stay null when their key is absent from the JSON. Callers
     * of getCategoriesId, getTags and the other list getters must handle null as well as an empty
     * list.
     */
    @SerializedName("categories")
    private List<String> categoriesId;
    @SerializedName("channel_type")
    private String channelType;
    @SerializedName("cid")
    private String cid;
    /**
     * int and boolean fields stay 0 or false when their key is absent, so a missing count cannot
     * be told apart from a real zero.
     */
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("cover_ext_color")
    private String coverExtColor;
    @SerializedName("description")
    private String description;
    @SerializedName("email")
    private String email;
    @SerializedName("episode_count")
    private int episodeCount;
    @SerializedName("language")
    private String language;
    /**
     * latest_episode_list is parsed into Channel objects, not Episode objects, so each entry uses
     * this class's keys.
     */
    @SerializedName("latest_episode_list")
    private List<Channel> latestEpisodeList;
    /**
     * The key stat_cover_ext_color fills needReportCoverColor. Changing the annotation changes
     * which JSON key is read; renaming the field alone does not.
     */
    @SerializedName("stat_cover_ext_color")
    private boolean needReportCoverColor;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("recommend_list")
    private List<Channel> recommendList;
    /**
     * release_date is turned into a java.util.Date by whatever date handling the Gson instance is
     * configured with.
     */
    @SerializedName("release_date")
    private Date releaseDate;
    @SerializedName("small_cover_url")
    private String smallCoverUrl;
    @SerializedName("status")
    private int status;
    @SerializedName("sub_count")
    private int subCount;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("title")
    private String title;

    @SerializedName("twitter_names")
    private List<String> twitterNames;
    @SerializedName("updated")
    private boolean updated;

    public final String getAuthor() {
        return this.author;
    }

    public final boolean getAutoDownload() {
        return this.autoDownload;
    }

    public final String getBigCoverUrl() {
        return this.bigCoverUrl;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * channel.
     */
    public final List<String> getCategoriesId() {
        return this.categoriesId;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCid() {
        return this.cid;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final String getCoverExtColor() {
        return this.coverExtColor;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEmail() {
        return this.email;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final List<Channel> getLatestEpisodeList() {
        return this.latestEpisodeList;
    }

    public final boolean getNeedReportCoverColor() {
        return this.needReportCoverColor;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    public final List<Channel> getRecommendList() {
        return this.recommendList;
    }

    public final Date getReleaseDate() {
        return this.releaseDate;
    }

    public final String getSmallCoverUrl() {
        return this.smallCoverUrl;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getSubCount() {
        return this.subCount;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<String> getTwitterNames() {
        return this.twitterNames;
    }

    public final boolean getUpdated() {
        return this.updated;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public final void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getCategoriesId.
     */
    public final void setCategoriesId(List<String> categoriesId) {
        this.categoriesId = categoriesId;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final void setCoverExtColor(String coverExtColor) {
        this.coverExtColor = coverExtColor;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setLatestEpisodeList(List<Channel> latestEpisodeList) {
        this.latestEpisodeList = latestEpisodeList;
    }

    public final void setNeedReportCoverColor(boolean needReportCoverColor) {
        this.needReportCoverColor = needReportCoverColor;
    }

    public final void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public final void setRecommendList(List<Channel> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Date is mutable and stored by reference, so a caller that changes it afterwards also changes
     * this channel's release date.
     */
    public final void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public final void setSmallCoverUrl(String smallCoverUrl) {
        this.smallCoverUrl = smallCoverUrl;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public final void setTags(List<String> tags) {
        this.tags = tags;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTwitterNames(List<String> twitterNames) {
        this.twitterNames = twitterNames;
    }

    public final void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
