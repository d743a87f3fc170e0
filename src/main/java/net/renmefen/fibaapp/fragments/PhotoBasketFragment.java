/*
 * Shows a mosaic of photo tiles from a shared photo basket list and opens the team, player, game
 * or article that each tile points to. loadGamePhotos reuses the list held in StaticListData or
 * starts PhotoBasketLoader, whose result comes back through processFinish. This fragment is also
 * the delegate for the game and article loaders started from onClick, so processFinish tells the
 * three kinds of result apart by type. showPhotoBasket lays the tiles out in a RelativeLayout,
 * giving each an id from mCounter and anchoring it to earlier ids so that large and small tiles
 * alternate in bands. Each image's tag is its index in the shared list, which onClick uses to find
 * the tapped entry.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.PhotoBasketModel;
import net.renmefen.fibaapp.util.ArticleDetailViewLoader;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GameInfoLoader;
import net.renmefen.fibaapp.util.PhotoBasketLoader;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class PhotoBasketFragment extends SherlockFragment implements AsyncResponse, View.OnClickListener{

    /**
     * Scroll view that receives the background and is passed to the cleanup in onDestroy.
     */
    private ViewGroup mLayout;
    private RelativeLayout mLeftContainer;
    private View mView;
    /**
     * Width of one small tile: device width divided by 3 on phones or by 6 on tablets, e.g. 720 /
     * 3 = 240.
     */
    private int mWidth;
    /**
     * Id of the next tile and its place in the pattern; tiles are numbered from 3, and
     * showPhotoBasket resets it before each layout pass.
     */
    private int mCounter = 3;
    /**
     * 1 on phones and 2 on tablets; each band holds 3 * mMp tiles.
     */
    private int mMp = 1;
    private String mUrl;
    private DisplayImageOptions options;
    /**
     * Running index of the tile being added, stored as the image tag.
     */
    private int mSelected = 0;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Must be set before loadGamePhotos so the loader's result reaches this instance; the
        // field is static, so the last fragment to set it receives results.
        PhotoBasketLoader.delegate = this;


        mView = inflater.inflate(R.layout.photo_basket, container, false);

        if (DisplayChecker.isTablet(this.getActivity()))
            mMp = 2;

        mLeftContainer = (RelativeLayout)mView.findViewById(R.id.photo_basket_left);
        mLayout = (ScrollView)mView.findViewById(R.id.photo_basket_layout);

        options = Utils.getPagerImageOptions();
        mUrl = getString(R.string.ws_url_files);

        BackgroundHelper.setBackground(mLayout, this.getActivity(), true);

        mWidth = BackgroundHelper.getDeviceWidth(this.getActivity());
        mWidth = mWidth/(3*mMp);

        this.loadGamePhotos();

        return mView;
    }

    public void loadGamePhotos(){

        // A cached list is shown at once, with no network call.
        if (StaticListData.getPhotoBasket()!=null){
            this.showPhotoBasket();
        }
        else {

            PhotoBasketLoader loader = new PhotoBasketLoader(getActivity());
            loader.loadPhotoBasket();
        }

    }


    @Override
    public void processFinish(Object output) {

        // A result arriving after the fragment has detached is dropped.
        if (!isAdded()) {
            return;
        }
        // A GameModel comes from GameInfoLoader and an ArticleModel from ArticleDetailViewLoader;
        // any other output is taken to be the photo basket list.
        if (output instanceof GameModel){
            this.startGame((GameModel)output);
        }
        else if (output instanceof ArticleModel){
            this.startNews((ArticleModel) output);
        }
        else{
            // An empty list is not cached, so the next load asks again; the progress bar is hidden
            // either way.
            if (((ArrayList<PhotoBasketModel>)output).size()!=0){

                StaticListData.setPhotoBasket(((ArrayList<PhotoBasketModel>) output));
                this.showPhotoBasket();
            }
            hideProgressBar();
        }
    }

    private void showPhotoBasket(){
        // Resetting the index, the container and mCounter lets the layout be rebuilt from scratch,
        // e.g. when the view is created again from the cached list.
        mSelected = 0;
        mLeftContainer.removeAllViews();
        mCounter = 3;
        for(PhotoBasketModel model : StaticListData.getPhotoBasket()){
            this.addImageView(model, mSelected++);
            mCounter++;
        }

        hideProgressBar();
    }


    private void hideProgressBar(){
        try{
            ProgressBar progress = (ProgressBar)mView.findViewById(R.id.progressBar_photo_basket);
            progress.setVisibility(View.GONE);
        }
        catch(Exception e){}
    }


    private void addImageView(PhotoBasketModel model, int position){

        int mp = 1;
        // Parity of the band: on phones tiles 0-2 are band 0, 3-5 band 1 and 6-8 band 0 again; on
        // tablets each band holds six tiles.
        int row = ((mCounter-3)/(3*mMp) % 2);

        // In even bands the tile with mCounter % 3 == 0 is double size, in odd bands the one with
        // mCounter % 3 == 2. On a phone this makes counters 3 and 8 large: band 0 is a large tile
        // then two small ones, band 1 two small then a large one.
        if (row==0){
            if (mCounter % 3 == 0)
                mp = 2;
            else
                mp = 1;
        }
        else{
            if (mCounter % 3 == 2)
                mp = 2;
            else
                mp = 1;
        }

        // A large tile is twice the unit in both directions at a 4:3 ratio; with mWidth 240 it is
        // 480 x 360 and a small one 240 x 180, so two small tiles stack to the height of one large
        // tile.
        int width = (mWidth * mp);
        int height = (int) ((mWidth * mp) * 0.75);

        RelativeLayout mQuadrantView = new RelativeLayout(this.getActivity().getApplicationContext());
        mQuadrantView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        ImageView mImage = new ImageView(this.getActivity());
        // The image URL is the files base URL plus the path of the third picture version.
        String urlOfLargeImage = mUrl + model.getPictureVersions().get(2).getStrUrl();

        mImage.setBackgroundColor(Color.BLACK);
        // The tag is the tile's index in StaticListData's photo basket list, read back in onClick.
        mImage.setTag(position);
        mImage.setOnClickListener(this);
        // The tile's id is its counter, which the placement rules below refer to.
        mQuadrantView.setId(mCounter);

        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setPadding(2, 2, 2, 2);

        TextView mText = new TextView(this.getActivity());
        mText.setText(model.getHeadLine());
        mText.setSingleLine(true);
        mText.setEllipsize(TextUtils.TruncateAt.END);

        mText.setTextColor(Color.WHITE);
        if (DisplayChecker.isTablet(this.getActivity()))
            mText.setTextSize(16);
        else
            mText.setTextSize(12);
        mText.setTypeface(null, Typeface.BOLD);
        mText.setPadding(10, 10, 10, 10);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the headline at the bottom edge, drawn over the image.
        p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Added without explicit params, so it keeps the width and height set above; the rules
        // below change those same params.
        mLeftContainer.addView(mQuadrantView);
        mQuadrantView.addView(mImage, p1);
        mQuadrantView.addView(mText, p2);

        //define position rules
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mQuadrantView.getLayoutParams();

        // Tablet example: in band 0, tile 3 is large at the left, 4 and 5 stack right of it, 6 is
        // large right of 5, and 7 and 8 stack right of 6. In band 1, 9 and 10 stack under 3, 11 is
        // large under 5, 12 and 13 stack right of 11, and 14 is large under 8, right of 13. Ids
        // below 3 belong to no tile added here, so first-band tiles stay at the top.
        if (DisplayChecker.isTablet(this.getActivity())){
            // The first tile gets no rules and sits at the top left.
            if (mCounter>3){
                if (row==0){
                    if (mCounter % 3 == 0){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 5);
                    }
                    else if (mCounter % 3 == 1){
                        if (mCounter % 6 == 4){
                            layoutParams.addRule(RelativeLayout.BELOW, mCounter - 2);
                        }
                        else if (mCounter % 6 == 1){
                            layoutParams.addRule(RelativeLayout.BELOW, mCounter - 5);
                        }
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }
                    else if (mCounter % 3 == 2){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 2);
                    }

                    if (mCounter % 6 == 0){
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }
                }
                else{
                    if (mCounter % 3 == 0){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 6);
                    }
                    else if (mCounter % 3 == 1){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);

                        if (mCounter % 6 == 1){
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 2);
                        }
                    }
                    else if (mCounter % 3 == 2){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 6);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }

                    if (mCounter % 6 == 0){
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }
                }
            }
        }
        else{
            // Phone example: tile 3 is large at the top left, 4 sits right of it and 5 below 4; in
            // band 1, 6 goes below 5 at the left, 7 below 6, and the large tile 8 below 5, right
            // of 7; tile 9 then starts band 0 again below 8.
            if (mCounter>3){
                if (row==0){
                    if (mCounter % 3 == 0){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);
                    }
                    else if (mCounter % 3 == 1){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 2);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }
                    else{
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 2);
                    }
                }
                else{
                    if (mCounter % 3 == 0){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);
                    }
                    else if (mCounter % 3 == 1){
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 1);
                    }
                    else{
                        layoutParams.addRule(RelativeLayout.BELOW, mCounter - 3);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, mCounter - 1);
                    }
                }
            }
        }

        UniversalImageLoader imageLoader = new UniversalImageLoader();
        // Each tile gets a new loader instance, using the pager display options.
        imageLoader.load(urlOfLargeImage, mImage,  null, options);
    }


    @Override
    public void onClick(View v) {

        try {

            // The tag holds the tile's index in the shared list; any exception in this handler is
            // swallowed, so a bad tag or missing entry does nothing.
            int pos = (Integer)v.getTag();

            PhotoBasketModel obj = StaticListData.getPhotoBasket().get(pos);

            String clickedType = obj.getType();

            // Types are compared ignoring case; an unknown type does nothing.
            if (clickedType.equalsIgnoreCase("TEAM")){
                Intent intent = new Intent(getActivity(), TeamActivity.class);
                intent.putExtra("teamID", obj.getTeamID());
                startActivity(intent);
            }
            else if (clickedType.equalsIgnoreCase("PLAYER")){
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("playerID", obj.getPlayerID());
                intent.putExtra("teamID", obj.getTeamID());
                startActivity(intent);
            }
            else if (clickedType.equalsIgnoreCase("GAME")){

                // Game and article data are loaded first; their results come back through
                // processFinish, which then starts the matching screen.
                GameInfoLoader.delegate = this;

                GameInfoLoader loader = new GameInfoLoader(getActivity(), obj.getGameID());
                loader.loadGameInfo();
            }
            else if (clickedType.equalsIgnoreCase("ARTICLE")){

                ArticleDetailViewLoader.delegate = this;

                ArticleDetailViewLoader loader = new ArticleDetailViewLoader(getActivity(), obj.getArticleID());
                loader.loadArticleDetailView();
            }
        }
        catch (Exception e) {
        }
    }

    private void startGame(GameModel game){

        if (DisplayChecker.isTablet(getActivity())){
            Intent intent = new Intent(this.getActivity(), GameItemsActivity.class);
            // The game is wrapped in a LiveGameModel under the key "game"; tablets open
            // GameItemsActivity and phones GameActivity.
            intent.putExtra("game", new LiveGameModel(game));
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(this.getActivity(), GameActivity.class);
            intent.putExtra("game", new LiveGameModel(game));
            startActivity(intent);
        }
    }

    private void startNews(ArticleModel article){

        // The shared article list is replaced by just this article before NewsCentreActivity
        // opens, with a flag marking it as coming from the photo basket.
        StaticListData.getArticlesItems().clear();
        StaticListData.getArticlesItems().add(article);

        Intent intent = new Intent(this.getActivity(), NewsCentreActivity.class);
        intent.putExtra("isPhotoBasketNews", true);

        startActivity(intent);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        // Exceptions from the cleanup are ignored.
        try{
            Utils.unbindDrawables(mLayout);
            System.gc();
        }
        catch(Exception e){}
    }

}
