// Stand-in for the missing es.ua.dlsi.im2 library.
package es.ua.dlsi.im2.tonalanalysis.academic;

import es.ua.dlsi.im2.io.ImportException;
import es.ua.dlsi.im2.io.MusicXMLImporter;
import es.ua.dlsi.im2.model.*;
import es.ua.dlsi.im2.model.score.*;
import es.ua.dlsi.im2.model.score.modern.*;
import es.ua.dlsi.im2.notation.Staff;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.regex.*;

import org.w3c.dom.*;

import static es.ua.dlsi.im2.tonalanalysis.academic.scoreanalysiskinds.ScoreAnalysisKindsFactory.*;

/**
 * Reads MusicXML and Kern, writes MusicXML. A tag is a lyric named after its kind. A harmony is a
 * direction at its onset (first part), words "harmony " then, split by '|': previous key, key
 * change, degree, function, chord type, root, "(" subkey start, ")" subkey end; the alternate's
 * eight fields follow. A key is "fifths:MODE" ("0:" the empty key), null "".
 */
public class ImporterExporter {
    private static final String HARMONY = "harmony ";
    private static final long RES = ScoreSong.RESOLUTION;
    private static final Pattern METER = Pattern.compile("\\*M(\\d+)/(\\d+)"), NUMBER = Pattern.compile("\\d+"),
            PITCH = Pattern.compile("([a-gA-G])\\1*");

    public ModernSong readMusicXML(File file, boolean debug) throws ImportException {
        return read(file, () -> partwise(MusicXMLImporter.newDocumentBuilder().parse(file).getDocumentElement()));
    }

    public ModernSong readKern(File file) throws ImportException {
        return read(file, () -> kern(Files.readAllLines(file.toPath())));
    }

    private static ModernSong read(File file, Callable<ModernSong> reader) throws ImportException {
        try {
            return reader.call();
        } catch (ImportException e) {
            throw e;
        } catch (Exception e) {
            throw new ImportException("Cannot read " + file.getName() + ": " + e, e);
        }
    }

    private static ModernSong partwise(Element root) throws ImportException {
        if (!root.getTagName().equals("score-partwise")) {
            throw new ImportException("Not a partwise MusicXML score: <" + root.getTagName() + ">");
        }
        ModernSong song = new ModernSong();
        List<Staff> all = new ArrayList<>();
        for (Element part : all(root, "part")) {
            boolean first = all.isEmpty();
            String name = part.getAttribute("id");
            for (Element sp : all(root, "score-part")) {
                name = sp.getAttribute("id").equals(part.getAttribute("id")) ? text(sp, "part-name") : name;
            }
            List<Staff> staves = new ArrayList<>();
            double divisions = 1;
            long pos = 0, start = 0, last = 0;
            int count = 1, beats = 4, beatType = 4;
            for (Element measure : all(part, "measure")) {
                long max = start;
                for (Element e : all(measure, "*")) {
                    String tag = e.getTagName();
                    if (tag.equals("attributes")) {
                        divisions = num(text(e, "divisions"), divisions);
                        count = (int) num(text(e, "staves"), count);
                        beats = (int) num(text(e, "beats"), beats);
                        beatType = (int) num(text(e, "beat-type"), beatType);
                        if (first && text(e, "fifths") != null) {
                            song.addKeySignature(pos, new Key((int) num(text(e, "fifths"), 0), "minor".equals(text(e, "mode")) ? Mode.MINOR : Mode.MAJOR));
                        }
                        for (Element c : all(e, "clef")) {
                            staff(staves, (int) num(c.getAttribute("number"), 1), count, name).setClef(text(c, "sign"), (int) num(text(c, "line"), 0));
                        }
                    } else if (tag.equals("note") && text(e, "grace") == null) {
                        long d = Math.round(num(text(e, "duration"), 0) * RES / divisions);
                        boolean chord = text(e, "chord") != null;
                        ScoreDurationalSymbol s = new ScoreRest(pos, d);
                        if (text(e, "step") != null && text(e, "rest") == null) {
                            PitchClass pc = new PitchClass(text(e, "step").charAt(0), (int) Math.round(num(text(e, "alter"), 0)));
                            ModernNote n = new ModernNote(chord ? last : pos, d, new ScientificPitch(pc, (int) num(text(e, "octave"), 4)));
                            for (Element l : all(e, "lyric")) {
                                for (ScoreAnalysisKind k : List.of(MELODIC, MELODIC_COMPUTED)) {
                                    if (k.getName().equals(l.getAttribute("name"))) {
                                        n.setAnalysis(k, text(l, "text"));
                                    }
                                }
                            }
                            s = n;
                        }
                        s.setVoice((int) num(text(e, "voice"), 1));
                        staff(staves, (int) num(text(e, "staff"), 1), count, name).add(s);
                        if (!chord) {
                            last = pos;
                            pos += d;
                        }
                    } else if (tag.equals("backup") || tag.equals("forward")) {
                        pos += Math.round(num(text(e, "duration"), 0) * RES / divisions) * (tag.equals("backup") ? -1 : 1);
                    } else if (tag.equals("direction") && first && String.valueOf(text(e, "words")).startsWith(HARMONY)) {
                        String[] f = text(e, "words").substring(HARMONY.length()).split("\\|", -1);
                        Harmony h = harmony(f, 0, pos);
                        h.setAlternateHarmony(f.length > 8 ? harmony(f, 8, pos) : null);
                        song.addHarmony(h);
                    }
                    max = Math.max(max, pos);
                }
                long length = max > start ? max - start : beats * 4 * RES / beatType;
                String number = measure.getAttribute("number");
                if (first) {
                    song.addBar(new Bar(number.matches("\\d+") ? Integer.parseInt(number) : song.getBars().size() + 1, start, length, beats, beatType));
                }
                start += length;
                pos = start;
            }
            all.addAll(staves);
        }
        all.forEach(song::addStaff);
        return song;
    }

    private static Staff staff(List<Staff> staves, int n, int count, String name) {
        while (staves.size() < n) {
            staves.add(new Staff(count > 1 ? name + " " + (staves.size() + 1) : name));
        }
        return staves.get(n - 1);
    }

    private static Harmony harmony(String[] f, int o, long time) {
        Harmony h = new Harmony(key(f[o]), key(f[o + 1]));
        h.setTime(time);
        h.setDegree(f[o + 2].isEmpty() ? null : new HarmonyDegree(Degree.valueOf(f[o + 2])));
        h.setTonalFunction(f[o + 3].isEmpty() ? null : TonalFunction.valueOf(f[o + 3]));
        h.setChordType(f[o + 4].isEmpty() ? null : ChordType.valueOf(f[o + 4]));
        h.setRoot(f[o + 5].isEmpty() ? null : PitchClass.parse(f[o + 5]));
        h.setSubkeyStart(!f[o + 6].isEmpty());
        h.setSubkeyEnd(!f[o + 7].isEmpty());
        return h;
    }

    private static String fields(Harmony h) {
        return String.join("|", key(h.getPreviousKey()), key(h.getKeyChange()), str(h.getDegree()), str(h.getTonalFunction()),
                h.getChordType() == null ? "" : h.getChordType().name(), str(h.getRoot()), h.isSubkeyStart() ? "(" : "", h.isSubkeyEnd() ? ")" : "");
    }

    private static Key key(String s) {
        String[] f = s.split(":", -1);
        return s.isEmpty() ? null : f[1].isEmpty() ? new Key() : new Key(Integer.parseInt(f[0]), Mode.valueOf(f[1]));
    }

    private static String key(Key k) {
        return k == null ? "" : k.getFifths() + ":" + str(k.getMode());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** The descendants with the tag ("*" every one). */
    private static List<Element> all(Element e, String tag) {
        List<Element> result = new ArrayList<>();
        NodeList l = e.getElementsByTagName(tag);
        for (int i = 0; i < l.getLength(); i++) {
            result.add((Element) l.item(i));
        }
        return result;
    }

    private static String text(Element e, String tag) {
        Node n = e.getElementsByTagName(tag).item(0);
        return n == null ? null : n.getTextContent().trim();
    }

    private static double num(String s, double otherwise) {
        return s == null || s.isEmpty() ? otherwise : Double.parseDouble(s);
    }

    /** Each **kern spine is a staff, the leftmost the lowest; bars are numbered from 1. */
    private static ModernSong kern(List<String> lines) throws ImportException {
        ModernSong song = new ModernSong();
        List<Staff> staves = null;
        long[] ends = null;
        long time = 0, barStart = 0;
        int fifths = 0, beats = 4, beatType = 4;
        Mode mode = Mode.MAJOR;
        for (String line : lines) {
            String[] f = line.split("\t");
            if (line.isEmpty() || line.startsWith("!")) {
                continue;
            } else if (staves == null) {
                if (!line.startsWith("**")) {
                    throw new ImportException("No ** header before: " + line);
                }
                staves = new ArrayList<>();
                int n = (int) Arrays.stream(f).filter("**kern"::equals).count();
                for (String t : f) {
                    staves.add(t.equals("**kern") ? new Staff("Staff " + n--) : null);
                }
                ends = new long[f.length];
                continue;
            } else if (f.length != staves.size()) {
                throw new ImportException("Expected " + staves.size() + " spines in: " + line);
            } else if (f[0].startsWith("=")) {
                if (time > barStart) {
                    song.addBar(new Bar(song.getBars().size() + 1, barStart, time - barStart, beats, beatType));
                }
                barStart = time;
                continue;
            }
            for (int i = 0; i < f.length; i++) {
                String t = f[i];
                Staff staff = staves.get(i);
                Matcher m = METER.matcher(t);
                if (t.matches("\\*[\\^v+x]")) {
                    throw new ImportException("Spine splits and joins are not supported: " + t);
                } else if (staff == null || t.equals(".")) {
                    continue;
                } else if (t.startsWith("*clef")) {
                    staff.setClef(t.substring(5, 6), t.charAt(t.length() - 1) - '0');
                } else if (t.startsWith("*k[")) {
                    song.addKeySignature(time, new Key(fifths = count(t, '#') - count(t, '-'), mode));
                } else if (t.matches("\\*[A-Ga-g][#-]?:")) {
                    song.addKeySignature(time, new Key(fifths, mode = Character.isUpperCase(t.charAt(1)) ? Mode.MAJOR : Mode.MINOR));
                } else if (m.matches()) {
                    beats = Integer.parseInt(m.group(1));
                    beatType = Integer.parseInt(m.group(2));
                } else if (!t.startsWith("*")) {
                    for (String n : t.split(" ")) {
                        Matcher d = NUMBER.matcher(n), p = PITCH.matcher(n);
                        if (n.matches(".*[qQ].*")) {
                            continue;
                        } else if (!d.find()) {
                            throw new ImportException("No duration in: " + n);
                        }
                        long duration = RES * 4 / Integer.parseInt(d.group()), dot = duration;
                        for (int k = count(n, '.'); k > 0; k--) {
                            duration += dot /= 2;
                        }
                        if (n.contains("r")) {
                            staff.add(new ScoreRest(time, duration));
                        } else if (p.find()) {
                            char c = p.group().charAt(0);
                            int octave = Character.isLowerCase(c) ? 3 + p.group().length() : 4 - p.group().length();
                            staff.add(new ModernNote(time, duration, new ScientificPitch(new PitchClass(c, count(n, '#') - count(n, '-')), octave)));
                        } else {
                            throw new ImportException("Neither a note nor a rest: " + n);
                        }
                        ends[i] = time + duration;
                    }
                }
            }
            long next = f[0].startsWith("*") ? time : Long.MAX_VALUE;
            for (long end : ends) {
                next = end > time ? Math.min(next, end) : next;
            }
            time = next == Long.MAX_VALUE ? time : next;
        }
        if (staves == null) {
            throw new ImportException("No **kern spine");
        }
        if (time > barStart) {
            song.addBar(new Bar(song.getBars().size() + 1, barStart, time - barStart, beats, beatType));
        }
        Collections.reverse(staves);
        staves.stream().filter(Objects::nonNull).forEach(song::addStaff);
        return song;
    }

    private static int count(String s, char c) {
        return (int) s.chars().filter(x -> x == c).count();
    }

    public void writeXML(ModernSong song, File file) throws IM2Exception {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<score-partwise version=\"3.1\"><part-list>\n");
        List<Staff> staves = song.getStaves();
        for (int i = 0; i < staves.size(); i++) {
            x.append("<score-part id=\"P" + i + "\"><part-name>" + esc(staves.get(i).getName()) + "</part-name></score-part>\n");
        }
        x.append("</part-list>\n");
        List<Bar> bars = song.getBars().isEmpty() ? List.of(new Bar(1, 0, song.getDuration(), 4, 4)) : song.getBars();
        Bar lastBar = bars.get(bars.size() - 1);
        for (int i = 0; i < staves.size(); i++) {
            x.append("<part id=\"P" + i + "\">\n");
            Bar prev = null;
            for (Bar bar : bars) {
                Key k = song.getActiveKeyAtTimeOrNull(bar.getTime());
                x.append("<measure number=\"" + bar.getNumber() + "\"><attributes>" + (prev == null ? "<divisions>" + RES + "</divisions>" : ""));
                if (k != null && (prev == null || !k.equals(song.getActiveKeyAtTimeOrNull(prev.getTime())))) {
                    x.append("<key><fifths>" + k.getFifths() + "</fifths><mode>" + (k.getMode() == Mode.MINOR ? "minor" : "major") + "</mode></key>");
                }
                if (prev == null || prev.getBeats() != bar.getBeats() || prev.getBeatType() != bar.getBeatType()) {
                    x.append("<time><beats>" + bar.getBeats() + "</beats><beat-type>" + bar.getBeatType() + "</beat-type></time>");
                }
                x.append((prev == null ? "<clef><sign>" + staves.get(i).getClefSign() + "</sign><line>" + staves.get(i).getClefLine() + "</line></clef>" : "") + "</attributes>\n");
                long pos = bar.getTime();
                ScoreDurationalSymbol before = null;
                for (ScoreDurationalSymbol s : staves.get(i).getSymbols()) {
                    if (!inBar(s.getTime(), bar, lastBar)) {
                        continue;
                    }
                    boolean chord = before instanceof ScoreNote && s instanceof ScoreNote && before.getTime() == s.getTime() && before.getVoice() == s.getVoice();
                    if (!chord) {
                        move(x, pos, s.getTime());
                        pos = s.getEndTime();
                    }
                    x.append("<note>" + (chord ? "<chord/>" : ""));
                    if (s instanceof ScoreNote) {
                        ScientificPitch sp = ((ScoreNote) s).getPitch().getPitch();
                        x.append("<pitch><step>" + sp.getPitchClass().getStep() + "</step><alter>" + sp.getPitchClass().getAlteration()
                                + "</alter><octave>" + sp.getOctave() + "</octave></pitch>");
                    }
                    x.append((s instanceof ScoreNote ? "" : "<rest/>") + "<duration>" + s.getDuration() + "</duration><voice>" + s.getVoice() + "</voice>");
                    for (ScoreDurationalElementAnalysis a : s instanceof ScoreNote ? ((ScoreNote) s).getAnalyses() : List.<ScoreDurationalElementAnalysis>of()) {
                        x.append("<lyric name=\"" + a.getKind() + "\"><text>" + esc(a.getAnalysis()) + "</text></lyric>");
                    }
                    x.append("</note>\n");
                    before = s;
                }
                pos = move(x, pos, Math.max(pos, bar.getEndTime()));
                for (Harmony h : i == 0 ? song.getHarmonies() : List.<Harmony>of()) {
                    if (inBar(h.getTime(), bar, lastBar)) {
                        pos = move(x, pos, h.getTime());
                        String alt = h.getAlternateHarmony() == null ? "" : "|" + fields(h.getAlternateHarmony());
                        x.append("<direction><direction-type><words>" + esc(HARMONY + fields(h) + alt) + "</words></direction-type></direction>\n");
                    }
                }
                x.append("</measure>\n");
                prev = bar;
            }
            x.append("</part>\n");
        }
        try {
            Files.writeString(file.toPath(), x.append("</score-partwise>\n"));
        } catch (IOException e) {
            throw new IM2Exception("Cannot write " + file.getName() + ": " + e, e);
        }
    }

    private static boolean inBar(long time, Bar bar, Bar lastBar) {
        return time >= bar.getTime() && (bar == lastBar || time < bar.getEndTime());
    }

    /** Writes a backup or forward; gives the target. */
    private static long move(StringBuilder x, long from, long to) {
        String tag = to < from ? "backup>" : "forward>";
        if (to != from) {
            x.append("<" + tag + "<duration>" + Math.abs(to - from) + "</duration></" + tag + "\n");
        }
        return to;
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
