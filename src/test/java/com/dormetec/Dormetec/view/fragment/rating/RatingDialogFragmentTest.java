/*
 * Drives a fill-game level from its home tile into the picture editor and through the save dialog
 * against a local API server. It then checks that the server holds the upload under the typed name
 * and that the editor has added a rating dialog as a child fragment. The server is seeded before
 * the app opens, so the level list has exactly one entry to tap.
 */
package com.dormetec.Dormetec.view.fragment.rating;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import apiserver.CloudCommands;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogFragmentTest extends AppTestSupport {
    /** J89: a picture uploaded from the editor's save dialog (name, then a classify) reaches the server, and the editor asks for a rating. */
    @Test
    public void uploadFromTheEditorAsksForARating() throws Exception {
        // Port 0 lets the server take any free port, and the finally block stops it even when an
        // assertion fails.
        ApiServer server = ApiServer.start(0);
        try {
            startLoggedIn(server);
            // Stores an encoded all-zero pixel buffer of 16 * 16 * 3 = 768 bytes and keeps the id
            // the server returns, so the level below points at a file that exists on the server.
            String fileId = server.saveFile(CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(new byte[16 * 16 * 3], 1, 1, 0, false)));
            JSONObject level = new JSONObject();
            level.put("GalleryId", 1);
            level.put("FileId", fileId);
            level.put("Classify", CloudModel.feed.id);
            level.put("FileSize", 1);
            level.put("Likes", new com.alibaba.fastjson.JSONArray());
            // Puts the level straight into the server's works under key 1, the same number as its
            // GalleryId.
            server.group(CloudCommands.class).works.put(1, level);
            // the editor, as the fill game's level opens it
            openTile(HomeBeanType.HomeFillGame);
            for (int page = 0; page < 3; page++) {
                top().getView().findViewById(R.id.next_btn).performClick();
            }
            top().getView().findViewById(R.id.favor_layout).performClick();
            RecyclerView levels = top().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
            // Waits for the list rows and also for the picture behind the file id to be loadable,
            // so the artwork tap that follows has a picture to open.
            assertTrue(waitFor(() -> levels.getAdapter().getItemCount() > 0 && PixelBean.initWithFileId(fileId) != null));
            levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_artwork).performClick();
            DesignNewFragment editor = top();
            editor.getView().findViewById(R.id09.design_edit_fragment_confirm_dialog).performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).isShown()));
            Dialog save = ShadowDialog.getLatestDialog();
            ((EditText) save.findViewById(R.id.txt_edit)).setText("mine");
            RecyclerView classifies = save.findViewById(R.id.dialog_upload_item);
            // Nothing lays this dialog's list out here, so measuring it and laying it out at 1080
            // by 1920 creates the first row's view holder for the click.
            classifies.measure(0, 0);
            classifies.layout(0, 0, 1080, 1920);
            classifies.findViewHolderForAdapterPosition(0).itemView.performClick();
            save.findViewById(R.id.btn_pos).performClick();
            assertTrue(waitFor(() -> server.group(CloudCommands.class).works.values().stream().anyMatch(work -> "mine".equals(work.getString("FileName")))));
            assertTrue(waitFor(() -> editor.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingDialogFragment)));
        } finally {
            server.stop();
        }
    }
}
