/*
 * Keeps the two training set paths in one shared object backed by the per-user Java Preferences
 * node for this package, so values written by the setters survive restarts. The constructor reads
 * both keys once, the getters serve the cached fields, and each setter updates the field and the
 * stored preference together.
 */
package es.ua.dlsi.im2.im2tonalanalysisfx;

import java.util.prefs.Preferences;

/**
 * Singleton manager for the application preferences
 *
 */
public class AppPreferences {
    String trainingSetSupervised, trainingSetUnsupervised;
    private final String TRAININGSET_SUPERVISED="trainingsetsupervised";
    private final String TRAININGSET_UNSUPERVISED="trainingsetunsupervised";
    private final Preferences preferences;
    
    public static AppPreferences instance=null;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static final AppPreferences getInstance() {
        if (instance==null) {
            instance=new AppPreferences();
        }
        return instance;
    }
    
    private AppPreferences() {
        preferences = Preferences.userNodeForPackage(AppPreferences.class);
        // A key that was never stored yields null, so the getters return null until the matching
        // setter runs.
        trainingSetSupervised=preferences.get(TRAININGSET_SUPERVISED, null);
        trainingSetUnsupervised=preferences.get(TRAININGSET_UNSUPERVISED, null);
    }

    public String getTrainingSetSupervised() {
        return trainingSetSupervised;
    }

    public void setTrainingSetSupervised(String trainingSetSupervised) {
        this.trainingSetSupervised = trainingSetSupervised;
        preferences.put(TRAININGSET_SUPERVISED, trainingSetSupervised);
    }

    public String getTrainingSetUnsupervised() {
        return trainingSetUnsupervised;
    }

    public void setTrainingSetUnsupervised(String trainingSetUnsupervised) {
        this.trainingSetUnsupervised = trainingSetUnsupervised;
        preferences.put(TRAININGSET_UNSUPERVISED, trainingSetUnsupervised);
    }
}
