// Stand-in for the QingTing SDK's RadioProgramList: the programs a live radio broadcasts.
package fm.qingting.qtsdk.entity;

import java.util.List;

public class RadioProgramList {

    private List<ChannelProgram> programs;

    public List<ChannelProgram> getPrograms() {
        return programs;
    }
}
