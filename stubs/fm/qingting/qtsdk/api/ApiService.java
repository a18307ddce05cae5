// Stand-in for the QingTing SDK's ApiService: the data center's calls, with no QingTing service behind them
// (their requests are not described here, so retrofit refuses to run them and each call reports a failure).
package fm.qingting.qtsdk.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelAttributes;
import fm.qingting.qtsdk.entity.ChannelPrmission;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.Editions;
import fm.qingting.qtsdk.entity.PlayHistory;
import fm.qingting.qtsdk.entity.Podcaster;
import fm.qingting.qtsdk.entity.QTOrderEntity;
import fm.qingting.qtsdk.entity.Radio;
import fm.qingting.qtsdk.entity.RadioCategoryList;
import fm.qingting.qtsdk.entity.RadioProgramList;
import fm.qingting.qtsdk.entity.SimpleChannel;
import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;
import retrofit2.Call;

/**
 * None of these methods carry HTTP annotations, so a retrofit proxy of this interface throws
 * IllegalArgumentException as soon as a method is called, while the SDK's annotated service
 * returns a Call.
 */
public interface ApiService {

    Call<ApiResponse<Void>> addPlayRecord(Map<String, Object> params);

    Call<ApiResponse<Object>> checkToken();

    Call<ApiResponse<Void>> deletePlayRecord(Map<String, Object> params);

    Call<ApiResponse<Void>> sendLog(String path, Map<String, String> params);

    Call<ApiResponse<List<SimpleChannel>>> operateFavChannel(Map<String, Object> params);

    Call<ApiResponse<UserToken>> requestToken(String path, Map<String, Object> params);

    Call<PagedResponse<ChannelAttributes>> getChannelAttributes(int channelId);

    Call<ApiResponse<Channel>> getChannelOnDemand(int channelId);

    Call<ApiResponse<List<Category>>> getChannelOnDemandCategories();

    Call<PagedResponse<Channel>> getChannelOnDemandList(Integer categoryId, String sort, Integer page, Integer pageSize);

    Call<ApiResponse<HashMap<String, Channel>>> getChannelsByIds(String ids);

    Call<PagedResponse<ChannelProgram>> getChannelOnDemandProgramList(Integer channelId, Map<String, String> params);

    Call<ApiResponse<ChannelPrmission>> getChannelPermission(int channelId);

    Call<ApiResponse<RadioCategoryList>> getChannelLiveCategories();

    Call<ApiResponse<List<SimpleChannel>>> getFavChannels();

    Call<ApiResponse<List<QTOrderEntity>>> getOrderList();

    Call<ApiResponse<List<PlayHistory>>> getPlayHistory();

    Call<ApiResponse<Podcaster>> getPodcasterDetails(String podcasterId);

    Call<PagedResponse<Podcaster>> getPodcasterList(Integer page, Integer pageSize);

    Call<ApiResponse<Editions>> getProgramUrl(int channelId, int programId, String definition, String epgPlatform);

    Call<ApiResponse<Radio>> getRadioDetails(int radioId);

    Call<PagedResponse<Radio>> getRadioList(Integer categoryId, Integer page, Integer pageSize);

    Call<ApiResponse<RadioProgramList>> getRadioProgramList(int radioId);

    Call<ApiResponse<Editions>> getRadioUrl(int radioId);

    Call<ApiResponse<UserInfo>> getUserInfo();

    Call<PagedResponse<SimpleChannel>> search(String q, String type, String sort, Integer page);
}
