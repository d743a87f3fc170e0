/*
 * A process-wide static cache of loaded lists: team items, game dates, live games, competitions,
 * articles, photos, pictures and two video playlist objects, each kept in a static field behind a
 * plain getter and setter. Two string-keyed maps hold games per tab and group standings per key;
 * each map is created lazily by its add method and looked up by its get method. resetData sets
 * most fields to null and empties the two maps, and it also passes null to
 * CompetitionTest.setGroupStandRoundIDs. Because everything is static, any caller sees the values
 * the last caller stored.
 */
package net.renmefen.fibaapp.util;

import java.util.ArrayList;
import java.util.HashMap;

import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.GroupModel;
import net.renmefen.fibaapp.models.PhotoBasketModel;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.YouTubePlaylistWithVideos;

/**
 * Class that holds all loaded static data lists
 *
 */
public class StaticListData {

    private static ArrayList<String> GamesDates;
    private static ArrayList<GroupItemInterface> TeamsItems;
    private static ArrayList<GroupItemInterface> LiveGames;
    private static ArrayList<CompetitionModel> CompetitionsItem;
    private static YouTubePlaylistWithVideos YoutubeVideos;
    private static ArrayList<ArticleModel> ArticlesItems;
    private static ArrayList<ArticleModel> LatestArticlesItems;
    private static ArrayList<PhotoBasketModel> PhotoBasket;
    private static YouTubePlaylistWithVideos AllYoutubeVideos;
    private static ArrayList<PictureModel> ListPictures;
    /**
     * Keyed by the tab position turned into text with String.valueOf, so tab 2 is stored under
     * "2". Stays null until the first addGamesAtPosition call.
     */
    private static HashMap<String, ArrayList<GameModel>> MapGamesOfTab;
    /**
     * Keyed by whatever string the caller passes to addGroupStandWithKey; stays null until the
     * first add.
     */
    private static HashMap<String, ArrayList<GroupModel>> MapGroupStands;


    /**
     * @param listPictures the listPictures to set
     */
    public static void setListPictures(ArrayList<PictureModel> listPictures) {
        // Stores the caller's list reference as is, so later changes the caller makes to that list
        // show up through getListPictures.
        StaticListData.ListPictures = listPictures;
    }

    /**
     * @return the listPictures
     */
    public static ArrayList<PictureModel> getListPictures() {
        return ListPictures;
    }


    /**
     * @param gamesDates the gamesDates to set
     */
    public static void setGamesDates(ArrayList<String> gamesDates) {
        StaticListData.GamesDates = gamesDates;
    }

    /**
     * @return the gamesDates
     */
    public static ArrayList<String> getGamesDates() {
        return GamesDates;
    }

    //////// TEAMS LIST ////////////////////

    /**
     * @param teamsItems the teamsItems to set
     */
    public static void setTeamsItems(ArrayList<GroupItemInterface> teamsItems) {
        StaticListData.TeamsItems = teamsItems;
    }

    /**
     * @return the teamsItems
     */
    public static ArrayList<GroupItemInterface> getTeamsItems() {
        return TeamsItems;
    }

    /**
     * Clears cached data so the next screen reloads it. The two maps are emptied rather than set
     * to null, so the same HashMap instances are reused by later add calls. LatestArticlesItems is
     * not touched here.
     */
    public static void resetData(){
        // GAMES
        setGamesDates(null);

        // TEAMS
        setTeamsItems(null);

        // SCHEDULE
        CompetitionTest.setGroupStandRoundIDs(null);

        // COMPETITION
        setCompetitionsItem(null);

        // VIDEO
        setYoutubeVideos(null);

        // ARTICLES
        setArticlesItems(null);

        // CALENDAR
        clearGameMap();
        // After clearing, every get on either map returns null, just as it does before the first
        // add.
        clearGroupStandMap();


        //others
        setListPictures(null);
        setPhotoBasket(null);
        setAllYoutubeVideos(null);
        setLiveGames(null);

    }


    /* ===================== COMPETITION ====================*/

    public static ArrayList<CompetitionModel> getCompetitionsItem() {
        return CompetitionsItem;
    }

    public static void setCompetitionsItem(ArrayList<CompetitionModel> competitionsItem) {
        CompetitionsItem = competitionsItem;
    }

    /* ================== VIDEOS ========================== */

    public static YouTubePlaylistWithVideos getYoutubeVideos(){
        return YoutubeVideos;
    }

    public static void setYoutubeVideos(YouTubePlaylistWithVideos youtubePlaylists){
        YoutubeVideos = youtubePlaylists;
    }


    /* ========================= GAMES ===================== */

    public static ArrayList<GameModel> getGamesItemsByPosition(int position){
        // Returns null both before any games were added and when the tab has no entry, so callers
        // cannot tell those cases apart.
        if (MapGamesOfTab != null){

            return MapGamesOfTab.get(String.valueOf(position));

        } else {

            return null;
        }
    }

    /**
     * Adding again at the same position replaces the earlier list: addGamesAtPosition(a, 3)
     * followed by addGamesAtPosition(b, 3) leaves only b under "3".
     */
    public static void addGamesAtPosition(ArrayList<GameModel> gamesItems, int tabPosition){
        if (MapGamesOfTab != null){
            MapGamesOfTab.put(String.valueOf(tabPosition), gamesItems);
        } else {
            // First use creates the map and then stores the entry, so the first call is never
            // lost.
            MapGamesOfTab = new HashMap<String, ArrayList<GameModel>>();
            MapGamesOfTab.put(String.valueOf(tabPosition), gamesItems);
        }
    }

    public static ArrayList<GroupModel> getGroupStandByKey(String key){
        // Same null-map guard as getGamesItemsByPosition: an unknown key and a never-created map
        // both give null.
        if (MapGroupStands != null){

            return MapGroupStands.get(key);

        } else {

            return null;
        }
    }

    public static void addGroupStandWithKey(ArrayList<GroupModel> groupItems, String key){
        if (MapGroupStands != null){
            MapGroupStands.put(key, groupItems);
        } else {
            // Lazy creation, mirroring addGamesAtPosition.
            MapGroupStands = new HashMap<String, ArrayList<GroupModel>>();
            MapGroupStands.put(key, groupItems);
        }
    }

    public static void clearGameMap(){
        // Does nothing if the map was never created, so calling it early is harmless.
        if (MapGamesOfTab != null)
            MapGamesOfTab.clear();
    }

    public static void clearGroupStandMap(){
        if (MapGroupStands != null)
            MapGroupStands.clear();
    }


    /* ========================= ARTICLES ===================== */

    public static ArrayList<ArticleModel> getArticlesItems(){
        return ArticlesItems;
    }

    public static void setArticlesItems(ArrayList<ArticleModel> articles){
         ArticlesItems = articles;
    }

    /* ========================= LATEST ARTICLES ===================== */

    public static ArrayList<ArticleModel> getLatestArticlesItems() {
        return LatestArticlesItems;
    }

    public static void setLatestArticlesItems(ArrayList<ArticleModel> latestArticlesItems) {
        LatestArticlesItems = latestArticlesItems;
    }

    /* ========================= PHOTO BASKET ===================== */
    public static ArrayList<PhotoBasketModel> getPhotoBasket(){
        return PhotoBasket;
    }

    public static void setPhotoBasket(ArrayList<PhotoBasketModel> photoBasket) {
        PhotoBasket = photoBasket;
    }

    /* =================== ALL YOUTUBE VIDEOS======================*/

    public static YouTubePlaylistWithVideos getAllYoutubeVideos() {
        return AllYoutubeVideos;
    }

    public static void setAllYoutubeVideos(YouTubePlaylistWithVideos allYoutubeVideos) {
        AllYoutubeVideos = allYoutubeVideos;
    }

    /* ===================== LIVE GAMES ===================*/

    public static ArrayList<GroupItemInterface> getLiveGames() {
        return LiveGames;
    }

    public static void setLiveGames(ArrayList<GroupItemInterface> liveGames) {
        LiveGames = liveGames;
    }

  }
