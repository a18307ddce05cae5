/*
 * Test screen that fills sixteen stroke image views with files from one cloud category listing.
 * standardLoad gathers the views into a list in numeric order. It then requests entries 1 to 30 of
 * the default classify with file type 5. When the response arrives, it hands the id of each
 * leading file to the view at the same index.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_pixel_test)
public class PixelTestFragment extends BaseFragment {

    @ViewInject(R.id.image1)
    StrokeImageView image1;

    @ViewInject(R.id.image2)
    StrokeImageView image2;

    @ViewInject(R.id.image3)
    StrokeImageView image3;

    @ViewInject(R.id.image4)
    StrokeImageView image4;

    @ViewInject(R.id.image5)
    StrokeImageView image5;

    @ViewInject(R.id.image6)
    StrokeImageView image6;

    @ViewInject(R.id.image7)
    StrokeImageView image7;

    @ViewInject(R.id.image8)
    StrokeImageView image8;

    @ViewInject(R.id.image9)
    StrokeImageView image9;

    @ViewInject(R.id.image10)
    StrokeImageView image10;

    @ViewInject(R.id.image11)
    StrokeImageView image11;

    @ViewInject(R.id.image12)
    StrokeImageView image12;

    @ViewInject(R.id.image13)
    StrokeImageView image13;

    @ViewInject(R.id.image14)
    StrokeImageView image14;

    @ViewInject(R.id.image15)
    StrokeImageView image15;

    @ViewInject(R.id.image16)
    StrokeImageView image16;

    /**
     * Holds image1 to image16 in order, so index i receives the i-th file of the response.
     */
    List images = new ArrayList();

    @Override
    protected void standardLoad() {
        images.add(image1);
        images.add(image2);
        images.add(image3);
        images.add(image4);
        images.add(image5);
        images.add(image6);
        images.add(image7);
        images.add(image8);
        images.add(image9);
        images.add(image10);
        images.add(image11);
        images.add(image12);
        images.add(image13);
        images.add(image14);
        images.add(image15);
        images.add(image16);
        GetCloudBaseRequestV2 request = new GetCategoryRequestV2();
        // Uses the default category value from CloudClassifyModel; the other request fields are
        // fixed constants.
        int classify = CloudClassifyModel.classifyDefault.value;
        request.setFileSize(16);
        request.setClassify(classify);
        request.setStartNum(1);
        request.setEndNum(30);
        request.setFileType(5);
        CloudModelV2.getInstance().fetchCloudList(request, "GetCategoryFileListV2")
                .subscribe(new Consumer() {
                    public void onResponse(CloudListResponseV2 cloudListResponseV2) {
                        // The loop stops at the last view or the last file, whichever comes
                        // first. The request asks for up to 30.
                        for (int i = 0; i < images.size() && i < cloudListResponseV2.getFileList().size(); i++) {
                            // For example, if 20 files come back, image1 to image16 get files 0 to
                            // 15 and the last four are ignored; if 5 come back, image6 onward keep
                            // whatever the layout gave them.
                            CloudListResponseV2.FileListBean bean = cloudListResponseV2.getFileList().get(i);
                            StrokeImageView imageView = (StrokeImageView) images.get(i);
                            // Only the file id is passed; the view itself is left to fetch and
                            // draw the file.
                            imageView.setImageViewWithFileId(bean.getFileId());
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        // The raw Consumer delivers an Object, which is cast to the response type
                        // before onResponse runs.
                        onResponse((CloudListResponseV2) o);
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isReturn) {

    }
}
