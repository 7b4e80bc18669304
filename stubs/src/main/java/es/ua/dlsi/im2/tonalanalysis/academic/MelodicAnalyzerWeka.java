// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.*;
import es.ua.dlsi.im2.model.score.modern.*;
import es.ua.dlsi.im2.notation.Staff;
import es.ua.dlsi.im2.tonalanalysis.*;
import es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.*;
import weka.classifiers.trees.J48;
import weka.core.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static es.ua.dlsi.im2.tonalanalysis.academic.MelodicFeatures.*;

/** J48's proposals checked against the kinds' rules; the model file is ARFF. */
public class MelodicAnalyzerWeka extends MelodicAnalyzerMachineLearning {
    public static boolean debug;
    private static final MelodicAnalysisNoteKinds[] KINDS = MelodicAnalysisNoteKinds.values();
    private Instances instances = header();
    private J48 tree;

    @Override
    public String getName() {
        return "J48_ViolationRules";
    }

    private static Instances header() {
        List<String> kinds = Arrays.stream(KINDS).map(Enum::name).toList();
        ArrayList<Attribute> atts = new ArrayList<>();
        for (MelodicFeatures f : MelodicFeatures.values()) {
            atts.add(f == IN_HARMONY ? new Attribute(f.name(), List.of("false", "true"))
                    : f == PREV_KIND ? new Attribute(f.name(), kinds) : new Attribute(f.name()));
        }
        atts.add(new Attribute("KIND", kinds));
        Instances result = new Instances("melodic", atts, 0);
        result.setClassIndex(atts.size() - 1);
        return result;
    }

    private Instance instance(Map<MelodicFeatures, Object> features, MelodicAnalysisNoteKinds kind) {
        double[] v = new double[instances.numAttributes()];
        for (MelodicFeatures f : MelodicFeatures.values()) {
            Object o = features.get(f);
            v[f.ordinal()] = o == null ? Utils.missingValue() : o instanceof Number ? ((Number) o).doubleValue()
                    : instances.attribute(f.ordinal()).indexOfValue(o.toString());
        }
        v[v.length - 1] = kind == null ? Utils.missingValue() : kind.ordinal();
        Instance result = new DenseInstance(1, v);
        result.setDataset(instances);
        return result;
    }

    /** The notes (null: a rest) of each voice of each staff, in time order. */
    private static List<List<ModernNote>> lines(ScoreSong song) {
        List<List<ModernNote>> result = new ArrayList<>();
        for (Staff staff : song.getStaves()) {
            Map<Integer, List<ModernNote>> voices = new TreeMap<>();
            for (ScoreDurationalSymbol s : staff.getSymbols()) {
                voices.computeIfAbsent(s.getVoice(), v -> new ArrayList<>()).add(s instanceof ModernNote n ? n : null);
            }
            result.addAll(voices.values());
        }
        return result;
    }

    private static ModernNote note(List<ModernNote> line, int i) {
        return i >= 0 && i < line.size() ? line.get(i) : null;
    }

    private static Integer steps(ModernNote a, ModernNote b) {
        return a == null || b == null ? null : b.getPitch().getPitch().getDiatonicIndex() - a.getPitch().getPitch().getDiatonicIndex();
    }

    private static NoteMelodicFeatures features(ScoreSong song, List<ModernNote> line, int i, MelodicAnalysisNoteKinds prevKind) throws IM2Exception {
        NoteMelodicFeatures result = new NoteMelodicFeatures();
        Map<MelodicFeatures, Object> m = result.getFeatures();
        ModernNote n = line.get(i), p = note(line, i - 1), x = note(line, i + 1);
        long t = n.getTime();
        double q = ScoreSong.RESOLUTION;
        m.put(PREV_STEPS, steps(p, n));
        m.put(NEXT_STEPS, steps(n, x));
        m.put(DURATION, n.getDuration() / q);
        Bar bar = song.getBarActiveAtTime(t);
        m.put(BAR_POSITION, bar == null ? null : (t - bar.getTime()) / q);
        Harmony h = song.getHarmonyActiveAtTimeOrNull(t);
        m.put(IN_HARMONY, h == null ? null : h.containsUsingKeyAndDegree(null, n.getPitchClass(), MotionDirection.UNDEFINED));
        m.put(PREV_KIND, prevKind);
        return result;
    }

    private static MelodicAnalysisNoteKinds tag(ModernNote n) {
        ScoreDurationalElementAnalysis a = n == null ? null : n.getAnalysis(ScoreAnalysisKindsFactory.MELODIC);
        return a == null ? null : MelodicAnalysisNoteKinds.findAbbrForMelodicAnalysisStr(a.getAnalysis());
    }

    private static NoteMelodicAnalysisDecoration decoration(ModernNote n) {
        return n == null ? null : (NoteMelodicAnalysisDecoration) n.getDecoration(NoteMelodicAnalysisDecoration.class);
    }

    /** Every MELODIC-tagged note of the folder's MusicXML files is an instance. */
    @Override
    public void learn(File folder, IProgressObserver progressObserver) throws MelodicAnalysisException, IM2Exception, IOException {
        instances = header();
        for (File file : folder.listFiles((dir, name) -> name.matches(".*\\.(xml|musicxml)"))) {
            ModernSong song = new ImporterExporter().readMusicXML(file, false);
            for (List<ModernNote> line : lines(song)) {
                for (int i = 0; i < line.size(); i++) {
                    MelodicAnalysisNoteKinds k = tag(line.get(i));
                    if (k != null) {
                        instances.add(instance(features(song, line, i, tag(note(line, i - 1))).getFeatures(), k));
                    }
                }
            }
        }
        build();
    }

    private void build() throws MelodicAnalysisException {
        tree = new J48();
        try {
            tree.buildClassifier(instances);
        } catch (Exception e) {
            throw new MelodicAnalysisException(e);
        }
    }

    public void saveInstances(File file) throws IOException {
        Files.writeString(file.toPath(), instances.toString());
    }

    public void loadInstances(File file) throws TonalAnalysisException {
        try (Reader reader = new FileReader(file)) {
            Instances data = new Instances(reader);
            data.setClassIndex(data.numAttributes() - 1);
            if (!header().equalHeaders(data)) {
                throw new IOException(file.getName() + " is no melodic model");
            }
            instances = data;
            build();
        } catch (Exception e) {
            throw new TonalAnalysisException(e);
        }
    }

    /** With prefix validation, the notes before the latest one so set keep their current kind. */
    @Override
    public void melodicAnalysis(ModernSong song, IProgressObserver progressObserver) throws MelodicAnalysisException {
        try {
            List<List<ModernNote>> lines = lines(song);
            long validatedBefore = lines.stream().flatMap(List::stream)
                    .filter(n -> prefixValidation && decoration(n) != null && decoration(n).isPrefixValidation())
                    .mapToLong(ModernNote::getTime).max().orElse(Long.MIN_VALUE);
            for (List<ModernNote> line : lines) {
                for (int i = 0; i < line.size(); i++) {
                    ModernNote n = line.get(i);
                    if (n == null) {
                        continue;
                    }
                    NoteMelodicAnalysisDecoration old = decoration(n), prev = decoration(note(line, i - 1));
                    if (old != null && n.getTime() < validatedBefore) {
                        old.setManualMelodicAnalysis(old.getKind(), false);
                    }
                    NoteMelodicAnalysisDecoration d = new NoteMelodicAnalysisDecoration(features(song, line, i, prev == null ? null : prev.getKind()));
                    Map<MelodicFeatures, Object> f = d.getFeatures().getFeatures();
                    double[] dist = tree.distributionForInstance(instance(f, null));
                    int best = Utils.maxIndex(dist);
                    d.getAnalyses().add(new NoteMelodicAnalysis(KINDS[best], dist[best], this, "J48", ""));
                    for (MelodicAnalysisNoteKinds k : KINDS) {
                        if (k.obeys((Integer) f.get(PREV_STEPS), (Integer) f.get(NEXT_STEPS))) {
                            d.getMergedMelodicAnalysis().getValues().put(k, dist[k.ordinal()]);
                        } else if (dist[k.ordinal()] > 0) {
                            d.getAnalyses().add(new NoteMelodicAnalysis(k, dist[k.ordinal()], null, k.getRule(),
                                    "Steps in: " + f.get(PREV_STEPS) + ", out: " + f.get(NEXT_STEPS)));
                        }
                    }
                    if (old != null && old.isManuallyChangedOrPropagated()) {
                        d.setManualMelodicAnalysis(old.getKind(), old.isPrefixValidation());
                        d.getAnalyses().add(new NoteMelodicAnalysis(old.getKind(), 1, null, "Set by the user", ""));
                    }
                    n.setDecoration(d);
                }
            }
        } catch (Exception e) {
            throw new MelodicAnalysisException(e);
        }
    }
}
