// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

public class ScoreRest extends ScoreDurationalSymbol {
    public ScoreRest(long time, long duration) {
        super(time, duration);
    }

    @Override
    public String toSimpleString() {
        return "rest@" + getTime();
    }
}
