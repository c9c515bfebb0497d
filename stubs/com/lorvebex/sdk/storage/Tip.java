/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.storage;

/** One tip; a Tip with a null title is a "no games" day row. */
public class Tip {

    /** title "TeamA-TeamB", time "yyyy-MM-dd HH:mm", formattedTime "Mon-12", score "2-1", win "1" won, "0" lost, "2" push. */
    public String title, league, time, formattedTime, odd, prediction, win, rate, score;
    public int price;

    /** The chance that the odd implies, as "56%"; empty for an odd that is no number. */
    public String getWinRate() {
        try {
            return Math.round(100 / Double.parseDouble(odd)) + "%";
        } catch (RuntimeException notANumber) {
            return "";
        }
    }

    /** The server hides the prediction of a tip that is still to be unlocked. */
    public boolean isObfuscated() {
        return prediction == null || prediction.isEmpty();
    }

    public String getScoreUpper() {
        return scorePart(0);
    }

    public String getScoreLower() {
        return scorePart(1);
    }

    private String scorePart(int team) {
        return score == null || !score.contains("-") ? "" : score.split("-")[team].trim();
    }
}
