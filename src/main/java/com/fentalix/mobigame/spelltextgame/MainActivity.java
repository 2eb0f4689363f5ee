/*
 * Runs a timed symbol-matching game on one screen. Each round, getShowDataList draws distinct
 * symbols from arr into a four-column grid and copies two of them into the target views. Taps
 * toggle grid items in and out of SelectString, and checkResult starts the next round once the
 * selection equals the target set exactly, adding score and time. startGame wraps the rounds in a
 * SimpleCountDownTimer; when it finishes, any new high score is stored and GameOverDialog leads to
 * NewGame or Revive. onCreate must run initView before any round, because getShowDataList relies
 * on the adapter and on TagText being filled.
 */
package com.fentalix.mobigame.spelltextgame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.mobigame.spelltextgame.adapter.CommonAdapter;
import com.fentalix.mobigame.spelltextgame.bean.GameItem;
import com.fentalix.mobigame.spelltextgame.dialog.GameOverDialog;
import com.fentalix.mobigame.spelltextgame.dialog.PrivacyDialog;
import com.fentalix.mobigame.spelltextgame.dialog.StartGameDialog;
import com.fentalix.mobigame.spelltextgame.utils.SPUtil;
import com.fentalix.mobigame.spelltextgame.widget.SimpleCountDownTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {


    public TextView tv_time;
    public TextView tv_show1 ;
    public TextView tv_show2;
    public TextView tv_points;
    public TextView tv_fuwu,tv_yinsi;
    public RecyclerView rv;
    public GameOverDialog gameOverDialog;
    /**
     * Symbols go through Html.fromHtml before display, so the entity "&amp;" shows as one
     * ampersand. A round can hold up to 16 distinct entries, so fewer than 16 here would make
     * getRanText return empty strings.
     */
    public String arr [] = {"!","@","$","&amp;","/","{","(","[",")","]","=","}","+","?","\\","^","¨","*","Å","∈","∋","∧","∨","⊕","⊗","◊","¤","¡","¿","×","÷","°","¬","∠","∪","∴","∼","⊥"};
    public List<GameItem> mList = new ArrayList<>();
    public List<String> texts = new ArrayList<>();
    /**
     * Size of the first round's grid; itemCount grows from it by one per dealt round.
     */
    public int defaultItemCount = 3;
    public int itemCount = defaultItemCount;
    /**
     * Target views in display order; its size, two after initView, sets how many targets each
     * round picks.
     */
    public List<TextView> TagText = new ArrayList<>();
    public int points = 0;
    /**
     * Both maps key on the symbol with value 1, so equals in checkResult compares only which
     * symbols are present: it matches when every target is selected and nothing else is.
     */
    public HashMap<String,Integer> TagString = new HashMap<>();
    public HashMap<String,Integer> SelectString = new HashMap<>();
    public long defaultTime = 20 * 1000;
    public long GameTime = defaultTime;
    public int hightPoints = 0;
    public String localKey = "hight_points";
    /**
     * Wall-clock start of the current round, set by getShowDataList and read by checkResult to
     * reward fast rounds.
     */
    public long recordTime = 0;
    public int startLayer = 0;
    public boolean canRevive = false;
    public boolean isGaming = false;
    public int layerNum = startLayer;
    public CommonAdapter<GameItem> adapter;


    /**
     * Resets score, layer, grid size and time to their defaults before dealing, so nothing from
     * the previous game carries over; the two labels are cleared here as well.
     */
    private void NewGame(){
        isGaming = true;
        canRevive = false;
        points = 0;
        layerNum = startLayer;
        itemCount = defaultItemCount;
        GameTime = defaultTime;
        tv_time.setText("00:00:00");
        tv_points.setText("0");
        startGame();
    }

    /**
     * Continues the ended game with a ten-second timer while keeping points, layerNum and the
     * current itemCount; startGame still deals a fresh round.
     */
    private void Revive(){
        isGaming = true;
        GameTime = 10 * 1000;
        startGame();
    }

    private void checkResult(){
        if(TagString.equals(SelectString)){
            // Half the time spent on the solved round is given back. For example, a round solved
            // in 6000 ms adds 3000 ms to GameTime and to the running timer, so GameTime becomes
            // the total time granted, which the game-over dialog receives.
            long times = (System.currentTimeMillis() - recordTime) / 2;
            GameTime += times;
            if(timer!=null){
                timer.addMillis(times);
            }
            // getShowDataList replaces both maps, so the old selection cannot carry into the next
            // round.
            getShowDataList();
            points += 10;
            layerNum ++;
            tv_points.setText(String.valueOf(points));
        }
    }
    public SimpleCountDownTimer timer;

    /**
     * Removes the picked element from list, so repeated calls on the same list never return an
     * entry twice; an empty list gives "" instead of reaching nextInt(0), which would throw.
     */
    private String getRanText(List<String> list){
        if(list.size()<1) return "";
        Random r = new Random();
        int xiaBiao = r.nextInt(list.size());
        String s = list.get(xiaBiao);
        list.remove(xiaBiao);
        return s;
    }
    private void getShowDataList(){
        recordTime = System.currentTimeMillis();
        TagString = new HashMap<>();
        SelectString = new HashMap<>();
        // Arrays.asList is fixed-size, so it is copied into tempList before getRanText removes
        // from it.
        texts = Arrays.asList(arr);
        List<String> tempList = new ArrayList<>(texts);
        List<String> list = new ArrayList<>();
        mList = new ArrayList<>();
        // Each draw removes from tempList, so grid symbols are distinct; list keeps a second copy
        // so that targets come only from symbols shown on the grid.
        for (int i = 0; i < itemCount; i++) {
            String text = getRanText(tempList);
            GameItem item = new GameItem();
            item.content = text;
            mList.add(item);
            list.add(text);
        }

        // Targets are drawn without repetition from list, so two targets need at least two grid
        // items; the smallest round has three.
        for (int i = 0; i < TagText.size() ;i++){
            String text = getRanText(list);
            TagString.put(text,1);
            TagText.get(i).setText(Html.fromHtml(text));
        }
        adapter.replaceList(mList);
        // The size grows after the round is built, so a new game shows 3 items, then 4, 5 and so
        // on until it stays at 16, four full rows.
        if(itemCount>=16) itemCount = 16;
        else itemCount ++;
    }
    private void initView(){
        tv_time = findViewById(R.id.tv_time);
        tv_show1 = findViewById(R.id.tv_show1);
        TagText.add(tv_show1);
        tv_show2 = findViewById(R.id.tv_show2);
        TagText.add(tv_show2);
        tv_points = findViewById(R.id.tv_points);
        rv = findViewById(R.id.rv);
        // Bound first to the still-empty mList; each round swaps its list in through replaceList.
        adapter = new CommonAdapter<GameItem>(MainActivity.this,R.layout.gameitem_layout,mList) {
            @Override
            public void convert(final RecycleViewHolder holder,final GameItem item) {
                final TextView text = holder.getView(R.id.tv_text);
                text.setText(Html.fromHtml(item.content));
                if(item.isSelect){
                    text.setBackgroundResource(R.drawable.select_bg);
                }
                else{
                    text.setBackgroundResource(R.drawable.unselect_bg);
                }

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is computed once and used both for SelectString and for
                        // the item, keeping the map and the highlight in step.
                        boolean b = !item.isSelect;
                        if(b){
                            SelectString.put(item.content,1);
                        }else{
                            SelectString.remove(item.content);
                        }
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                        // holder has no position, so the range check avoids an index failure.
                        if(holder.getAdapterPosition()<mList.size() && holder.getAdapterPosition()>=0)
                            mList.get(holder.getAdapterPosition()).isSelect = b;
                        // Redraws the whole grid so the toggled item picks up select_bg or
                        // unselect_bg, then checks whether the selection now matches.
                        adapter.notifyDataSetChanged();
                        checkResult();
                    }
                });
            }
        };
        // Four columns; with itemCount capped at 16 the grid never exceeds four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4,RecyclerView.VERTICAL,false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    private void initYinSiFuWu(){
        tv_fuwu = findViewById(R.id.tv_fuwu);
        // Both listeners open WebViewActivity and pass the page address in the "urls" extra that
        // it reads on create.
        tv_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                intent.putExtra("urls","https://config.example/app/aboutUs");
                startActivity(intent);
            }
        });
        tv_yinsi = findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                intent.putExtra("urls","https://config.example/app/privacyPolicy");
                startActivity(intent);
            }
        });
    }

    /**
     * Declining closes the activity. Confirming stores "isShow" as true so later launches skip
     * this dialog, then shows the start dialog whose button calls NewGame.
     */
    private void showDialogPrivacy(){
        new PrivacyDialog.Builder(this).
                setButtonClick(new PrivacyDialog.onButtonClick() {
                    @Override
                    public void cancle(Dialog mDialog) {
                        //拒绝使用
                        finish();
                    }

                    @Override
                    public void onConfirmClick(Dialog mDialog) {
                        SPUtil.setParam(MainActivity.this,"isShow",true);
                        new StartGameDialog.Builder(MainActivity.this).setListener(new StartGameDialog.StartGameDialogListener() {
                            @Override
                            public void start(Dialog dialog) {
                                NewGame();
                                dialog.dismiss();
                            }
                        })
                                .build().show();
                        mDialog.dismiss();
                    }
                })
                .build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initYinSiFuWu();
        // Loads the stored best score under localKey, 0 if none, so onFinish can compare against
        // it.
        hightPoints = (int) SPUtil.getParam(this,localKey,0);
        // the privacy dialog is shown until it has been accepted once
        boolean isShow = (boolean) SPUtil.getParam(this,"isShow",false);
        if(isShow)
            new StartGameDialog.Builder(MainActivity.this).setListener(new StartGameDialog.StartGameDialogListener() {
                @Override
                public void start(Dialog dialog) {
                    NewGame();
                    dialog.dismiss();
                }
            })
                    .build().show();
        else showDialogPrivacy();
    }


    /**
     * Deals the round before creating the timer, so the grid and recordTime are set when counting
     * starts; each call builds a new timer from the current GameTime.
     */
    private void startGame(){
        getShowDataList();
        timer = new SimpleCountDownTimer(GameTime,200,tv_time);
        timer.setOnFinishListener(new SimpleCountDownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                // Only a strictly higher score is written back under localKey.
                if(points>hightPoints){
                    hightPoints = points;
                    SPUtil.setParam(MainActivity.this,localKey,hightPoints);
                }
                isGaming = false;
                // Nulling timer makes checkResult and onDestroy skip the finished one; restart and
                // revive both build a new one through startGame.
                timer.cancel();
                timer = null;
                // canRevive is passed in, and the revive callback clears it again before calling
                // Revive.
                gameOverDialog = new GameOverDialog.Builder(MainActivity.this)
                        .setPoints(points).setTimes(GameTime).setCanRevive(canRevive).setHightPoints(hightPoints)
                        .setListener(new GameOverDialog.GameOverListener() {
                            @Override
                            public void reStart(Dialog dialog) {
                                NewGame();
                                dialog.dismiss();
                                gameOverDialog = null;
                            }

                            @Override
                            public void revive(Dialog dialog) {
                                canRevive = false;
                                Revive();
                                dialog.dismiss();
                                gameOverDialog = null;
                            }
                        })
                        .build();
                gameOverDialog.show();
            }
        });
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would hold this screen and show its game over on a dead window.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key so it does not close the screen; every other key
        // gets the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
