// Stand-in for the QingTing SDK's QTConstant: the audio qualities a program can be asked for.
package fm.qingting.qtsdk;

public class QTConstant {

    public enum Definition {
        DEFINITION_DEFAULT, DEFINITION_LOW, DEFINITION_HIGH
    }
}
