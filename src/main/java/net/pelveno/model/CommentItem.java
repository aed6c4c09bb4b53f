/*
 * Holds one comment: the author's name, the video id and the text, plus a selected flag. Only the
 * name and the text have getters here; videoId and selected can be set but not read back through
 * this class.
 */
package net.pelveno.model;

/**
 * One comment on a video.
 */
public class CommentItem {

    private String userName;
    private String videoId;
    private String commentText;
    private boolean selected;

    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getComment() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
