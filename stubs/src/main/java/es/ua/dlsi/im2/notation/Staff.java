// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.notation;

import es.ua.dlsi.im2.model.score.ScoreDurationalSymbol;
import es.ua.dlsi.im2.model.score.ScoreSong;

import java.util.ArrayList;
import java.util.List;

/**
 * A staff of a song: its clef and its notes and rests in time order.
 */
public class Staff {
    private final String name;
    private String clefSign = "G";
    private int clefLine = 2;
    private ScoreSong song;
    private INotationView view;
    private final List<ScoreDurationalSymbol> symbols = new ArrayList<>();

    public Staff(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ScoreSong getSong() {
        return song;
    }

    public void setSong(ScoreSong song) {
        this.song = song;
    }

    public String getClefSign() {
        return clefSign;
    }

    public int getClefLine() {
        return clefLine;
    }

    public void setClef(String sign, int line) {
        this.clefSign = sign;
        this.clefLine = line;
    }

    /** Adds the symbol after every symbol that starts at or before its onset. */
    public void add(ScoreDurationalSymbol symbol) {
        int i = symbols.size();
        while (i > 0 && symbols.get(i - 1).getTime() > symbol.getTime()) {
            i--;
        }
        symbols.add(i, symbol);
        symbol.setStaff(this);
    }

    public List<ScoreDurationalSymbol> getSymbols() {
        return symbols;
    }

    public INotationView getView() {
        return view;
    }

    public void setView(INotationView view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return name;
    }
}
