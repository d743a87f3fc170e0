/*
 * Pairs a playlist model with a list of video models. There is no constructor, so both fields stay
 * null until their setters run.
 */
package net.renmefen.fibaapp.models;

import java.util.ArrayList;

public class YouTubePlaylistWithVideos {
    private YouTubePlaylistModel youtubePlaylist;
    private ArrayList<YouTubeVideoModel> videoList;

    public YouTubePlaylistModel getYoutubePlaylist() {
        return youtubePlaylist;
    }

    public void setYoutubePlaylist(YouTubePlaylistModel youtubePlaylist) {
        this.youtubePlaylist = youtubePlaylist;
    }

    /**
     * Returns the same list object given to setVideoList, so edits through either reference are
     * shared.
     */
    public ArrayList<YouTubeVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<YouTubeVideoModel> videoList) {
        this.videoList = videoList;
    }
}
