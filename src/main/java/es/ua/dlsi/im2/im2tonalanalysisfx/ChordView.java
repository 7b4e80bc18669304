package es.ua.dlsi.im2.im2tonalanalysisfx;

import es.ua.dlsi.im2.model.IM2Exception;
import es.ua.dlsi.im2.model.Key;
import es.ua.dlsi.im2.model.Mode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Stores a chord and allows its sorting
 */
public class ChordView implements Comparable<ChordView> {

	/**
	 * The chord
	 */
	final ObjectProperty<PossibleHarmony> harmony = new SimpleObjectProperty<>();

	/**
	 * The key when the chord is being shown
	 */
	final Key currentKey;

	/**
	 * The key order
	 */
	int keyOrder;

	/**
	 * Tonal function order
	 */
	int tonalFunctionOrder;

	/**
	 * Whether the chord contains its root
	 */
	boolean containsRoot;

	/**
	 * Set only by the root constructor; while non-null, getKeyString shows this key's name instead
	 * of the chord's.
	 */
	private Key treeRoot;

	/**
	 * An empty string, required by TreeTableView
	 */
	public static final String EMPTY = "";

	/**
	 * Generates an empty item, for the root
	 */
	public ChordView(Key treeRoot) throws IM2Exception {
		this.treeRoot = treeRoot;
		this.currentKey = null;
	}

	/**
	 * Generates a hidden item, required by TreeTableView
	 */
	public ChordView() {
		this.treeRoot = null;
		this.currentKey = null;
	}

	/**
	 * Generates a normal item
	 * 
	 * @param currentKey
	 * @param h
	 * @throws IM2Exception
	 */
	public ChordView(Key currentKey, PossibleHarmony h) throws IM2Exception {
		this.currentKey = currentKey;
		harmony.set(h);
		computeOrder(h);
		// Without a current key the item is not ranked by root presence, so containsRoot stays
		// false.
		if (currentKey == null) {
			this.containsRoot = false;
		} else {
			this.containsRoot = h.getChord().containsRoot();
		}
		// Tonal function is a later tie-break in compareTo: tonic 1, dominant 2, subdominant 3.
		// Any other function rejects the chord with IM2Exception.
		switch (h.getExplainedTonalFunction().getTonalFunction()) {
		case TONIC:
			this.tonalFunctionOrder = 1;
			break;
		case DOMINANT:
			this.tonalFunctionOrder = 2;
			break;
		case SUBDOMINANT:
			this.tonalFunctionOrder = 3;
			break;
		default:
			throw new IM2Exception("Invalid tonal function for sorting:" + h.getExplainedTonalFunction().toString());

		}
	}

	public ObjectProperty<PossibleHarmony> harmonyProperty() {
		return harmony;
	}

	/**
	 * Ranks the chord's key against the shown key; lower values sort first. fifthsDiff is the
	 * shown key's fifths minus the chord key's fifths.
	 */
	private void computeOrder(PossibleHarmony h) throws IM2Exception {
		if (this.currentKey == null) {
			this.keyOrder = 0; // root
		} else {
			int fifthsDiff = currentKey.getFifths() - h.getKey().getFifths();
			if (currentKey.getMode().equals(Mode.MAJOR)) {
				if (fifthsDiff == 0 && h.getKey().getMode().equals(Mode.MAJOR)) {
					keyOrder = 1;
				} else if (fifthsDiff == +1 && h.getKey().getMode().equals(Mode.MAJOR)) {
					keyOrder = 3;
				} else if (fifthsDiff == -1 && h.getKey().getMode().equals(Mode.MAJOR)) {
					keyOrder = 5;
				} else if (fifthsDiff == 0 && h.getKey().getMode().equals(Mode.MINOR)) {
					keyOrder = 6;
				} else {
					// Positive differences count up from 7 and negative ones count down from 42,
					// so they sort after. A minor chord key adds 3. Example with shown key major
					// at 0 fifths: a major key at -2 gives 9, its minor gives 12, and a major key
					// at +2 gives 40.
					if (fifthsDiff > 0) {
						keyOrder = 7 + fifthsDiff;
					} else {
						keyOrder = 42 + fifthsDiff;
					}
					if (h.getKey().getMode() == Mode.MINOR) {
						keyOrder += 3;
					}
				}

			} else { // Mode.MINOR
				if (fifthsDiff == 0 && h.getKey().getMode().equals(Mode.MINOR)) {
					keyOrder = 2;
				} else if (fifthsDiff == 0 && h.getKey().getMode().equals(Mode.MAJOR)) {
					keyOrder = 4;
				} else {
					// Each step of fifths counts double here. Example: a difference of +1 gives 7,
					// and -1 gives 40, or 43 for a minor key.
					if (fifthsDiff > 0) {
						keyOrder = 5 + fifthsDiff * 2;
					} else {
						keyOrder = 42 + fifthsDiff * 2;
					}
					if (h.getKey().getMode() == Mode.MINOR) {
						keyOrder += 3;
					}
				}
			}
		}
	}

	/**
	 * The hidden item has neither a tree root nor a harmony, so it shows "Chords".
	 */
	public String getKeyString() {
		if (treeRoot != null) {
			return treeRoot.toString();
		} else if (harmony.isNull().get()) {
			return "Chords";
		} else
			return EMPTY;
	}

	public String getDegreeString() {
		if (harmony.isNotNull().get()) {
			return harmony.get().getDegree().name();
		} else {
			return EMPTY;
		}
	}

	public String getChordTypeString() {
		if (harmony.isNotNull().get()) {
			return harmony.get().getChord().getChordType().toString();
		} else {
			return EMPTY;
		}
	}

	public String getTonalFunctionString() {
		if (harmony.isNotNull().get()) {
			return harmony.get().getExplainedTonalFunction().toString();
		} else {
			return EMPTY;
		}
	}

	public String getChordPitchClassesString() {
		if (harmony.isNotNull().get()) {
			return harmony.get().getChord().getChordPitchClassesString();
		} else {
			return EMPTY;
		}
	}

	@Override
	/**
	 * Compares chords
	 */
	public int compareTo(ChordView o) {
		// Sort order: key order ascending, then the key, then higher membership degree first, then
		// chords containing their root, then tonal function order, then the chords' own ordering.
		int diff = keyOrder - o.keyOrder;

		if (diff != 0) {
			return diff;
		}

		// Different keys may share a key order: they are kept apart, so that each key's rows stay
		// together and no row of one key is taken for a row of another.
		diff = harmony.get().getKey().getFifths() - o.harmony.get().getKey().getFifths();
		if (diff == 0) {
			diff = harmony.get().getKey().getMode().compareTo(o.harmony.get().getKey().getMode());
		}
		if (diff != 0) {
			return diff;
		}

		if (harmony.getValue().getChordToKeyMembershipDegree() > o.harmony.get().getChordToKeyMembershipDegree()) { // Higher
																													// membership
																													// degree
			return -1;
		}
		if (harmony.getValue().getChordToKeyMembershipDegree() < o.harmony.get().getChordToKeyMembershipDegree()) { // Lower
																													// membership
																													// degree
			return 1;
		}

		if (containsRoot && !o.containsRoot) {
			return -1;
		}

		if (!containsRoot && o.containsRoot) {
			return +1;
		}

		diff = tonalFunctionOrder - o.tonalFunctionOrder;

		if (diff != 0) {
			return diff;
		}

		return harmony.get().getChord().compareTo(o.harmony.get().getChord());

	}

	@Override
	public String toString() {
		return harmony.get().toString();
	}
}
