package es.ua.dlsi.im2.im2tonalanalysisfx;

public class UserActionsPool {
    /**
     * A single shared action, created when the class is first loaded.
     */
    public static UserActionChangeMelodicAnalysis changeMelodicAnalysis = new UserActionChangeMelodicAnalysis();

}
