// Stand-in for the QingTing SDK's QTConstant: the audio qualities a program can be asked for.
package fm.qingting.qtsdk;

public class QTConstant {

    /** Settings key of the last network state the SDK saw. */
    public static final String NETWORD_STATE_MSG = "network_state_msg";

    public enum Definition {
        DEFINITION_DEFAULT, DEFINITION_LOW, DEFINITION_HIGH
    }
}
