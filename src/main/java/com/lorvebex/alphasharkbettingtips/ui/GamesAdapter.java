/*
 * Binds Tip items to cell_game rows for a list. A tip with a null title becomes a placeholder row
 * that shows only a date header and the no-games view. Any other tip becomes a match row with
 * teams, league, hour, odds, prediction, scores, a result badge, the unlock text and an optional
 * rate prompt. Date headers appear on the first row and wherever the date part of time changes
 * from the item before. A view passed in is reused, so whatever an earlier item set stays unless
 * this bind sets it again.
 */
package com.lorvebex.alphasharkbettingtips.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.storage.Tip;

import java.util.List;

public class GamesAdapter extends ArrayAdapter<Tip> {

    /**
     * Height in pixels of the spacer above row 0; zero or a negative value gives no spacer on any
     * row.
     */
    int top_padding_px;

    public GamesAdapter(int top_padding_px,Context context, int resource,  List<Tip> items) {
        super(context, resource, items);

        this.top_padding_px = top_padding_px;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v==null)
            v = View.inflate(getContext(), R.layout.cell_game,null);


        RelativeLayout padding_top = v.findViewById(R.id.padding_top);

        // With top_padding_px 120, position 0 gets a 120 px spacer and every other position is
        // reset to 0. A view recycled from row 0 therefore loses its spacer.
        if (top_padding_px>0){
            if (position == 0) {
                setHeightPXForLayer(padding_top,top_padding_px);
            }
            else
                setHeightPXForLayer(padding_top,0);
        }
        else
            setHeightPXForLayer(padding_top,0);

        final Tip game = getItem(position);

        View parent_date_top = v.findViewById(R.id.tx_date_top);
        TextView tx_date_top_1 = v.findViewById(R.id.tx_date_top_1);
        TextView tx_date_top_2 = v.findViewById(R.id.tx_date_top_2);

        View parent_date = v.findViewById(R.id.tx_date);
        TextView tx_date_1 = v.findViewById(R.id.tx_date_1);
        TextView tx_date_2 = v.findViewById(R.id.tx_date_2);

        View no_games_parent = v.findViewById(R.id.parent_no_games);
        View games_parent = v.findViewById(R.id.parent_games);


        if (game.title == null){
            parent_date_top.setVisibility(View.VISIBLE);
            parent_date.setVisibility(View.GONE);

            no_games_parent.setVisibility(View.VISIBLE);
            games_parent.setVisibility(View.GONE);

            // formattedTime must contain a "-": text before the first dash goes upper-cased into
            // the first view and the second piece into the second, so "a-b" shows "A" and "b".
            tx_date_top_1.setText(game.formattedTime.split("-")[0].toUpperCase());
            tx_date_top_2.setText(game.formattedTime.split("-")[1]);

            return v;
        }
        else {

            // The date is the text before the first space in time, so "x 18:00" after "x 20:30"
            // hides the header. The previous item, even a placeholder, must have a non-null time.
            if (position == 0)  //first item
            {
                parent_date.setVisibility(View.VISIBLE);
            } else if (getItem(position).time.split(" ")[0].equalsIgnoreCase(getItem(position - 1).time.split(" ")[0]))
                parent_date.setVisibility(View.GONE);
            else
                parent_date.setVisibility(View.VISIBLE);


            parent_date_top.setVisibility(View.GONE);

            no_games_parent.setVisibility(View.GONE);
            games_parent.setVisibility(View.VISIBLE);

            tx_date_1.setText(game.formattedTime.split("-")[0].toUpperCase());
            tx_date_2.setText(game.formattedTime.split("-")[1]);


            TextView league = v.findViewById(R.id.league);
            TextView hour = v.findViewById(R.id.hour);
            TextView team_1 = v.findViewById(R.id.team_1);
            TextView team_2 = v.findViewById(R.id.team_2);
            TextView score_1 = v.findViewById(R.id.score_1);
            TextView score_2 = v.findViewById(R.id.score_2);

            TextView odd_prediction = v.findViewById(R.id.prediction);
            TextView txt_odd = v.findViewById(R.id.odd);

            txt_odd.setText("Odds  " + game.odd + "  /  " + game.getWinRate());


            if (!game.isObfuscated()) {

                odd_prediction.setText(game.prediction);
            } else {
                odd_prediction.setText("      ?      ");
            }


            // Team names are the parts of title around the first dash. Without a dash the
            // exception is swallowed, and team_2 keeps the text from the recycled view.
            try {
                team_1.setText(game.title.split("-")[0]);
                team_2.setText(game.title.split("-")[1]);

            } catch (Exception e) {
            }

            try {
                league.setText(game.league);
                // The hour is the text after the first space in time.
                hour.setText(game.time.split(" ")[1]);


            } catch (Exception e) {
            }


            try {

                score_1.setText(game.getScoreUpper());
                score_2.setText(game.getScoreLower());
            } catch (Exception e) {
            }


            // This writes win into the Tip itself, so any odd containing "push" (any case) keeps
            // the result "2" in the backing list too.
            if (game.odd.toLowerCase().contains("push"))
                game.win = "2"; /// push day



            // -1 means no result, and it stays -1 when win is null or not a number. 1 won, 0 lost
            // and 2 push pick a badge; any other number sets no image.
            int i_win = -1;
            try {
                i_win = Integer.valueOf(game.win);
            } catch (Exception e) {

            }


            ImageView img_won = v.findViewById(R.id.img_won);
            ImageView latest_score = v.findViewById(R.id.sofa);

            if (i_win != -1) {


                if (i_win == 1) {
                    img_won.setImageResource(R.drawable.won);
                    img_won.setBackgroundResource(R.drawable.bg_won);
                } else if (i_win == 0) {
                    img_won.setImageResource(R.drawable.lost);
                    img_won.setBackgroundResource(R.drawable.bg_push);
                }else if (i_win == 2) {
                    img_won.setImageResource(R.drawable.push);
                    img_won.setBackgroundResource(R.drawable.bg_won);
                }


                // A known result hides the livescore button; with no result it shows only when the
                // prediction is visible.
                latest_score.setVisibility(View.GONE);


            } else {
                img_won.setImageDrawable(null);
                img_won.setBackgroundDrawable(null);

                if (!game.isObfuscated()) {
                    latest_score.setVisibility(View.VISIBLE);


                } else
                    latest_score.setVisibility(View.GONE);

            }


            /// rombs
            View how_many_rombs = v.findViewById(R.id.parent_rombs_obf);
            TextView txt_buy = v.findViewById(R.id.txt_buy);


            // Shown exactly for the tips whose prediction is replaced by the question-mark
            // placeholder.
            if (game.isObfuscated()) {
                how_many_rombs.setVisibility(View.VISIBLE);
            } else
                how_many_rombs.setVisibility(View.GONE);


            // A null "token" in these preferences means no login, and then the text asks the user
            // to log in instead of giving a price.
            String token = getContext().getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE).getString("token", null);
            if (token == null)
                txt_buy.setText("Login in order to unlock VIP games");
            else {
                // Only prices above 1 take the plural: 3 gives "3 credits", and both 1 and 0 give
                // "credit".
                if (game.price > 1)
                    txt_buy.setText("Unlock this match for " + game.price + " credits");
                else
                    txt_buy.setText("Unlock this match for " + game.price + " credit");
            }


            latest_score.setOnClickListener(v1 -> AppUtils.livescoreAction(GlobalSingleton.getInstance().getActivity()));


            // rate
            View rateView = v.findViewById(R.id.rateView);

            // The prompt shows only when rate is "3" and AppUtils.getDidRate reports no earlier
            // rating.
            if (!"3".equalsIgnoreCase(game.rate) || (AppUtils.getDidRate(getContext()))) {
                rateView.setVisibility(View.GONE);
            } else {
                rateView.setVisibility(View.VISIBLE);

                rateView.setOnClickListener((v12) -> {
                    AppUtils.saveDidRate(getContext());
                    AppUtils.rateUs(getContext());

                    // Hides the prompt 5000 ms after the tap. By then a recycled view may belong
                    // to another item.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rateView.setVisibility(View.GONE);
                            } catch (Exception ex) {
                            }
                        }
                    }, 5000);
                });
                // Closing only hides the prompt for this bind; the did-rate flag is not saved, so
                // the prompt returns on the next bind.
                rateView.findViewById(R.id.closeRate).setOnClickListener(v2 -> rateView.setVisibility(View.GONE));

            }


        }

        return v;
    }


    /**
     * The layer must sit in a LinearLayout; any other LayoutParams type makes the cast throw
     * ClassCastException.
     */
    private void setHeightPXForLayer(RelativeLayout layer, int value) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layer.getLayoutParams();
        params.height = value;
        layer.setLayoutParams(params);

    }
}
