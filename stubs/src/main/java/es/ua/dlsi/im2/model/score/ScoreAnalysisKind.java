// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.model.score;

/**
 * A kind of analysis that notes carry (melodic, melodic computed...), told apart by its name.
 */
public class ScoreAnalysisKind {
    private final String name;

    public ScoreAnalysisKind(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScoreAnalysisKind && ((ScoreAnalysisKind) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
