package fm.qingting.qtsdk.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fm.qingting.qtsdk.CarrierUtil;
import fm.qingting.qtsdk.QTConstant;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;
import com.dormetec.Dormetec.R;
import fm.qingting.qtsdk.stats.EventTracker;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.BasicInfoLog;
import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelAttributes;
import fm.qingting.qtsdk.entity.ChannelPrmission;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.Editions;
import fm.qingting.qtsdk.entity.PlayHistory;
import fm.qingting.qtsdk.entity.Podcaster;
import fm.qingting.qtsdk.entity.QTListEntity;
import fm.qingting.qtsdk.entity.QTOrderEntity;
import fm.qingting.qtsdk.entity.Radio;
import fm.qingting.qtsdk.entity.RadioCategoryList;
import fm.qingting.qtsdk.entity.RadioProgramList;
import fm.qingting.qtsdk.entity.SimpleChannel;
import fm.qingting.qtsdk.entity.UserInfo;
import fm.qingting.qtsdk.entity.UserToken;
import fm.qingting.qtsdk.login.LoginManager;
import fm.qingting.qtsdk.login.entity.LoginState;
import fm.qingting.qtsdk.login.entity.LoginStateEvent;
import fm.qingting.qtsdk.utils.DeviceIdUtil;
import fm.qingting.qtsdk.utils.PhoneInfoUtil;
import fm.qingting.qtsdk.utils.PreferenceUtil;
import fm.qingting.qtsdk.utils.RequestSigner;
import fm.qingting.qtsdk.utils.SettingsStore;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QTDataCenter {
    private static ApiService apiService;

    private static ApiService fallbackApiService;

    private static OkHttpClient.Builder clientBuilder;

    public static String BASE_URL = "";

    private static QTConstant.Definition definition = QTConstant.Definition.DEFINITION_DEFAULT;




    public static OkHttpClient CustomTrust(String certificate, boolean ishost) {

        SSLSocketFactory sslSocketFactory = null;

        try {
            okio.Buffer sslCert = new okio.Buffer();
            sslCert.writeUtf8(certificate);
            sslSocketFactory = createSslContext(sslCert.inputStream()).getSocketFactory();

        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient.Builder builder = createClientBuilder(ishost);
        builder.sslSocketFactory(sslSocketFactory);
        builder.hostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        OkHttpClient  trustclient = builder.build();

        return trustclient;
    }

    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore result = KeyStore.getInstance(KeyStore.getDefaultType());

            result.load(null, password);

            return result;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static SSLContext createSslContext(InputStream customCertificate) throws GeneralSecurityException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(customCertificate);

        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        } else {
            // put the certificates into a key store
            char[] password = "".toCharArray();
            KeyStore clientKeyStore = createKeyStore(password);
            int index = 0;

            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                clientKeyStore.setCertificateEntry(certificateAlias, certificate);
            }

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(clientKeyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);

            return sslContext;
        }
    }


    private static OkHttpClient.Builder createClientBuilder(boolean isTrust) {
        OkHttpClient.Builder base = new OkHttpClient().newBuilder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1));

        clientBuilder = base;
        if (isTrust) {
            base.addInterceptor(new HostInterceptor());
        }
        base.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Response response = null;
                long startTime = (Long) PreferenceUtil.get(QTSDK.getContext(), "log_time", 0L);

                // report an app-open event at most once per hour
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime > 60 * 60 * 1000) {
                    BasicInfoLog basicLog = new BasicInfoLog();
                    String logMsg = basicLog.toString();
                    EventTracker.tracker.logEvent("UserOpenApp", logMsg);
                    PreferenceUtil.put(QTSDK.getContext(), "log_time", currentTime);
                }
                try {
                    response = chain.proceed(RequestSigner.sign(chain.request()));
                    // error responses are turned into 200 responses carrying the parsed error body
                    if (!response.isSuccessful() && response.code() < 500) {

                        String jsonSting = response.body().string();

                        ApiResponse apiResponse = null;
                        try {
                            apiResponse = new Gson().fromJson(jsonSting, ApiResponse.class);
                        } catch (JsonParseException e) {
                            // body is not JSON
                        }
                        if (apiResponse == null) {
                            apiResponse = new ApiResponse();
                            apiResponse.setErrorCode(response.code());
                            apiResponse.setErrorMessage(response.message());
                        }

                        String nativeMsg = apiResponse.getErrorMessage();
                        if(TextUtils.isEmpty(nativeMsg)) {
                            nativeMsg = apiResponse.getMessage();
                        }

                        response = new okhttp3.Response.Builder()
                                .request(chain.request())
                                .protocol(Protocol.HTTP_1_1)
                                .code(200)
                                .message(nativeMsg != null ? nativeMsg : response.message())
                                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"),new Gson().toJson(apiResponse)))
                                .build();


                    }

                } catch (QTException e) {
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setErrorCode(e.getErrorCode());
                    apiResponse.setErrorMessage(e.getMessage());

                    response = new okhttp3.Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message(e.toString())
                            .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(apiResponse)))
                            .build();

                }
                return response;
            }
        });

        HttpLoggingInterceptor loggingInterceptor =  new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (QTSDK.Debug && !message.contains("editions")) {
                    Log.i("QTSDK Log", "QT message = " + message );
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        base.addInterceptor(loggingInterceptor);

        base.connectTimeout(10, TimeUnit.SECONDS);
        base.readTimeout(10, TimeUnit.SECONDS);
        base.writeTimeout(10, TimeUnit.SECONDS);

        return clientBuilder;

    }

    public static void addPlayRecord(long timestamp, int channelId, int programId,
                                     long playDuration, long position,
                                     final QTCallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ts", timestamp);
        params.put("channel_id", channelId);
        if (programId != 0) {
            params.put("program_id", programId);
        }
        params.put("play_duration", SettingsStore.formatTime(playDuration));
        params.put("position", SettingsStore.formatTime(position));

        try {
            params.put("app_name", QTSDK.getContext().getString(R.string.app_name));
            params.put("app_version", DeviceIdUtil.getAppVersion(QTSDK.getContext()));
            params.put("os", "Android");
            params.put("os_version", android.os.Build.VERSION.RELEASE);
            params.put("device_model", android.os.Build.MODEL);
            params.put("ip", DeviceIdUtil.getIpAddress());
            params.put("isp", CarrierUtil.getIspName(CarrierUtil.getOperator(QTSDK.getContext())));
        } catch (SecurityException e) {
            if (QTSDK.Debug) {
                e.printStackTrace();
            }
        }

        Call<ApiResponse<Void>> call =  apiService.addPlayRecord(params);
        call.enqueue(new ApiCallback<ApiResponse<Void>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Void>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }

            @Override
            public void handleResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                if (callback != null) {
                    callback.done(response.body().getData(), response.body().getException());
                }
            }
        });
    }

    public static void checkToken(final QTCallback<Object> callback) {
        Call<ApiResponse<Object>> call =  apiService.checkToken();
        call.enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Object>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }

            @Override
            public void handleResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if(callback != null) {
                    callback.done(response.body().getData(), response.body().getException());
                }
            }
        });

    }

    public static void deletePlayRecord(String delList, final QTCallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("del_list", delList);
        apiService.deletePlayRecord(params).enqueue(new ApiCallback<ApiResponse<Void>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Void>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }

            @Override
            public void handleResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                if (callback != null) {
                    callback.done(response.body().getData(), response.body().getException());
                }
            }
        });
    }

    public static void loggerSender(String errorMessage) {

        Map<String, String> params = new HashMap<>();

        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("os", "Android");
        params.put("os_version", android.os.Build.VERSION.RELEASE);

        params.put("isp", CarrierUtil.getIspName(CarrierUtil.getOperator(QTSDK.getContext())));
        params.put("package_name", DeviceIdUtil.getPackageName(QTSDK.getContext()));
        params.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("app_version", DeviceIdUtil.getAppVersion(QTSDK.getContext()));
        params.put("ip", DeviceIdUtil.getIpAddress());

        params.put("imei", PhoneInfoUtil.getImei(QTSDK.getContext()));
        params.put("client_id",errorMessage);

        apiService.sendLog("",params).enqueue(new ApiCallback<ApiResponse<Void>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Void>> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
            }
        });
    }

    public static void operateFavChannel(Map<String, Object> params, final QTCallback<Void> callback) {
        Call<ApiResponse<List<SimpleChannel>>> call =  apiService.operateFavChannel(params);
        call.enqueue(new ApiCallback<ApiResponse<List<SimpleChannel>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<List<SimpleChannel>>> call, Throwable t) {
                if (callback != null) {
                    callback.done(null, new QTException(t));
                }
            }

            @Override
            public void handleResponse(Call<ApiResponse<List<SimpleChannel>>> call, Response<ApiResponse<List<SimpleChannel>>> response) {
                if(callback != null) {
                    callback.done(null, response.body().getException());
                }
            }
        });
    }


    public static String requestBlockingToken() throws QTException {
        Map<String, Object> params;
        params = new HashMap<>();
        String refreshToken = null;

        String grantType;
        if (QTUserCenter.getUserToken() != null){
            if (!QTUserCenter.getUserToken().isExperied()) {
                return QTUserCenter.getUserToken().getAccessToken();
            }
            if (!TextUtils.isEmpty(QTUserCenter.getUserToken().getRefreshToken())) {
                grantType = "refresh_token";
                refreshToken = QTUserCenter.getUserToken().getRefreshToken();
            } else {
                grantType = "app_identity";
            }
        } else {
            grantType = "app_identity";
            if (!TextUtils.isEmpty(QTUserCenter.getThirdPartUniqueId())){
                params.put("coop_user_id", QTUserCenter.getThirdPartUniqueId());
            }
        }

        params.put("grant_type", grantType);
        params.put("client_id", QTSDK.getClientId());
        if (!TextUtils.isEmpty(refreshToken)) {
            params.put("refresh_token", refreshToken);
        }

		ApiResponse<UserToken> response = null;
		try {
			response = fallbackApiService.requestToken("temp", params).execute().body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null && response.getData() != null) {
            QTUserCenter.setUserToken(response.getData());
			return response.getData().getAccessToken();
		} else if (response != null){
            throw response.getException();
        } else {
            QTException error = new QTException("QT REQUEST TOKEN ERROR", 20003);
            LoginManager.getInstance().postEvent(new LoginStateEvent(LoginState.LoginFailed, error));
            throw error;
		}
    }

    public static void requestChannelAttributes(int channelId, final QTCallback<List<ChannelAttributes>> callback) {
        Call<PagedResponse<ChannelAttributes>> call =  apiService.getChannelAttributes(channelId);
        call.enqueue(new ApiCallback<PagedResponse<ChannelAttributes>>() {
            @Override
            public void handleFailure(Call<PagedResponse<ChannelAttributes>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<ChannelAttributes>> call, Response<PagedResponse<ChannelAttributes>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestChannelOnDemand(int channelId, final QTCallback<Channel> callback) {
        Call<ApiResponse<Channel>> call =  apiService.getChannelOnDemand(channelId);
        call.enqueue(new ApiCallback<ApiResponse<Channel>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Channel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<Channel>> call, Response<ApiResponse<Channel>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestChannelOnDemandCategories(final QTCallback<List<Category>> callback) {
        Call<ApiResponse<List<Category>>> call =  apiService.getChannelOnDemandCategories();
        call.enqueue(new ApiCallback<ApiResponse<List<Category>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<List<Category>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<List<Category>>> call, Response<ApiResponse<List<Category>>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestChannelOnDemandList(Integer categoryId, String sort, Integer page, Integer pageSize, final QTCallback<QTListEntity<Channel>> callback) {
        Call<PagedResponse<Channel>> call =  apiService.getChannelOnDemandList(categoryId, sort, page, pageSize);
        call.enqueue(new ApiCallback<PagedResponse<Channel>>() {
            @Override
            public void handleFailure(Call<PagedResponse<Channel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<Channel>> call, Response<PagedResponse<Channel>> response) {
                QTListEntity<Channel> qtListEntity = new QTListEntity<>();
                qtListEntity.setData(response.body().getData());
                qtListEntity.setPage(response.body().getPage());
                qtListEntity.setPagesize(response.body().getPagesize());
                qtListEntity.setTotal(response.body().getTotal());
                callback.done(qtListEntity, response.body().getException());
            }
        });
    }

    public static void requestChannelOnDemandList(List<Integer> ChannelIds, final QTCallback<HashMap<String, Channel>> callback) {
        StringBuilder sb = new StringBuilder();
        for (Integer item : ChannelIds) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        Call<ApiResponse<HashMap<String, Channel>>> call =  apiService.getChannelsByIds(sb.toString());
        call.enqueue(new ApiCallback<ApiResponse<HashMap<String, Channel>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<HashMap<String, Channel>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<HashMap<String, Channel>>> call, Response<ApiResponse<HashMap<String, Channel>>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }


    public static void requestChannelOnDemandProgramList(Integer channelId, Integer programId, Integer page, Integer pageSize, String order, final QTCallback<QTListEntity<ChannelProgram>> callback) {
        Map<String,String> params = new HashMap<>();
        if (page!=null) {
            params.put("page", String.valueOf(page));
            params.put("pagesize", String.valueOf(pageSize));
        }
        if (programId != null) {
            params.put("program_id",String.valueOf(programId));
        }
        params.put("order",order);
        Call<PagedResponse<ChannelProgram>> call =  apiService.getChannelOnDemandProgramList(channelId, params);
        call.enqueue(new ApiCallback<PagedResponse<ChannelProgram>>() {
            @Override
            public void handleFailure(Call<PagedResponse<ChannelProgram>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<ChannelProgram>> call, Response<PagedResponse<ChannelProgram>> response) {
                QTListEntity<ChannelProgram> qtListEntity = new QTListEntity<>();
                qtListEntity.setData(response.body().getData());
                qtListEntity.setPage(response.body().getPage());
                qtListEntity.setPagesize(response.body().getPagesize());
                qtListEntity.setTotal(response.body().getTotal());
                callback.done(qtListEntity, response.body().getException());
            }
        });
    }

    public static void requestChannelPrmission(int channelId, final QTCallback<ChannelPrmission> callback) {
        Call<ApiResponse<ChannelPrmission>> call =  apiService.getChannelPermission(channelId);
        call.enqueue(new ApiCallback<ApiResponse<ChannelPrmission>>() {
            @Override
            public void handleFailure(Call<ApiResponse<ChannelPrmission>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<ChannelPrmission>> call, Response<ApiResponse<ChannelPrmission>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestChannelliveCategories(final QTCallback<RadioCategoryList> callback) {
        Call<ApiResponse<RadioCategoryList>> call =  apiService.getChannelLiveCategories();
        call.enqueue(new ApiCallback<ApiResponse<RadioCategoryList>>() {
            @Override
            public void handleFailure(Call<ApiResponse<RadioCategoryList>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<RadioCategoryList>> call, Response<ApiResponse<RadioCategoryList>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }


    public static void requestFavChannel(final QTCallback<List<SimpleChannel>>callback) {
        Call<ApiResponse<List<SimpleChannel>>> call = apiService.getFavChannels();
        call.enqueue(new ApiCallback<ApiResponse<List<SimpleChannel>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<List<SimpleChannel>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<List<SimpleChannel>>> call, Response<ApiResponse<List<SimpleChannel>>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestOrderList(final QTCallback<List<QTOrderEntity>>callback) {
        Call<ApiResponse<List<QTOrderEntity>>> call = apiService.getOrderList();
        call.enqueue(new ApiCallback<ApiResponse<List<QTOrderEntity>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<List<QTOrderEntity>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<List<QTOrderEntity>>> call, Response<ApiResponse<List<QTOrderEntity>>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestPlayHistory(final QTCallback<List<PlayHistory>>callback) {
        Call<ApiResponse<List<PlayHistory>>> call = apiService.getPlayHistory();
        call.enqueue(new ApiCallback<ApiResponse<List<PlayHistory>>>() {
            @Override
            public void handleFailure(Call<ApiResponse<List<PlayHistory>>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<List<PlayHistory>>> call, Response<ApiResponse<List<PlayHistory>>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestPodcasterDetails(String podcasterId, final QTCallback<Podcaster> callback) {
        Call<ApiResponse<Podcaster>> call = apiService.getPodcasterDetails(podcasterId);
        call.enqueue(new ApiCallback<ApiResponse<Podcaster>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Podcaster>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<Podcaster>> call, Response<ApiResponse<Podcaster>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }


    public static void requestPodcasterList(Integer page, Integer pageSize, final QTCallback<QTListEntity<Podcaster>> callback) {
        Call<PagedResponse<Podcaster>> call = apiService.getPodcasterList(page, pageSize);
        call.enqueue(new ApiCallback<PagedResponse<Podcaster>>() {
            @Override
            public void handleFailure(Call<PagedResponse<Podcaster>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<Podcaster>> call, Response<PagedResponse<Podcaster>> response) {
                QTListEntity<Podcaster> podcasterListEntity = new QTListEntity<>();
                podcasterListEntity.setData(response.body().getData());
                podcasterListEntity.setPage(response.body().getPage());
                podcasterListEntity.setPagesize(response.body().getPagesize());
                podcasterListEntity.setTotal(response.body().getTotal());
                callback.done(podcasterListEntity, response.body().getException());
            }
        });
    }

    public static void requestProgramUrl(int channelId, int programId, String definition, String epgPlatform, final QTCallback<Editions> callback) {
        Call<ApiResponse<Editions>> call = apiService.getProgramUrl(channelId, programId, definition, epgPlatform);
        call.enqueue(new ApiCallback<ApiResponse<Editions>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Editions>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<Editions>> call, Response<ApiResponse<Editions>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestQTToken(String code,ApiCallback<ApiResponse<UserToken>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("client_id", QTSDK.getClientId());
        params.put("code", code);
        Call<ApiResponse<UserToken>> call = apiService.requestToken("temp", params);
        call.enqueue(callback);
    }

    public static void requestRadioDetails(int radioId, final QTCallback<Radio> callback) {
        Call<ApiResponse<Radio>> call = apiService.getRadioDetails(radioId);
        call.enqueue(new ApiCallback<ApiResponse<Radio>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Radio>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<Radio>> call, Response<ApiResponse<Radio>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }


    public static void requestRadioList(Integer categoryId, Integer page, Integer pageSize, final QTCallback<QTListEntity<Radio>> callback) {
        Call<PagedResponse<Radio>> call = apiService.getRadioList(categoryId, page, pageSize);
        call.enqueue(new ApiCallback<PagedResponse<Radio>>() {
            @Override
            public void handleFailure(Call<PagedResponse<Radio>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<Radio>> call, Response<PagedResponse<Radio>> response) {
                QTListEntity<Radio> qtListEntity = new QTListEntity<>();
                qtListEntity.setData(response.body().getData());
                qtListEntity.setPage(response.body().getPage());
                qtListEntity.setPagesize(response.body().getPagesize());
                qtListEntity.setTotal(response.body().getTotal());
                callback.done(qtListEntity, response.body().getException());
            }
        });
    }

    public static void requestRadioProgramList(int radioId, final QTCallback<RadioProgramList> callback) {
        Call<ApiResponse<RadioProgramList>> call = apiService.getRadioProgramList(radioId);
        call.enqueue(new ApiCallback<ApiResponse<RadioProgramList>>() {
            @Override
            public void handleFailure(Call<ApiResponse<RadioProgramList>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<RadioProgramList>> call, Response<ApiResponse<RadioProgramList>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestRadioUrl(int radioId, final QTCallback<Editions> callback) {
        Call<ApiResponse<Editions>> call = apiService.getRadioUrl(radioId);
        call.enqueue(new ApiCallback<ApiResponse<Editions>>() {
            @Override
            public void handleFailure(Call<ApiResponse<Editions>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<Editions>> call, Response<ApiResponse<Editions>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });
    }

    public static void requestUserInfo(final QTCallback<UserInfo> callback) {
        Call<ApiResponse<UserInfo>> call = apiService.getUserInfo();
        call.enqueue(new ApiCallback<ApiResponse<UserInfo>>() {
            @Override
            public void handleFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                callback.done(response.body().getData(), response.body().getException());
            }
        });

    }

    public static void search(String q, String type, String sort, Integer page, final QTCallback<QTListEntity<SimpleChannel>> callback) {
        Call<PagedResponse<SimpleChannel>> call = apiService.search(q, type, sort, page);
        call.enqueue(new ApiCallback<PagedResponse<SimpleChannel>>() {
            @Override
            public void handleFailure(Call<PagedResponse<SimpleChannel>> call, Throwable t) {
                callback.done(null, new QTException(t));
            }

            @Override
            public void handleResponse(Call<PagedResponse<SimpleChannel>> call, Response<PagedResponse<SimpleChannel>> response) {
                QTListEntity<SimpleChannel> qtListEntity = new QTListEntity<>();
                qtListEntity.setData(response.body().getData());
                qtListEntity.setPage(response.body().getPage());
                qtListEntity.setPagesize(response.body().getPagesize());
                qtListEntity.setTotal(response.body().getTotal());
                callback.done(qtListEntity, response.body().getException());
            }
        });
    }


    public static void updateHost(String host) {

        BASE_URL = host;
        apiService = new Retrofit.Builder()
                .baseUrl(BASE_URL).addConverterFactory(ApiConverterFactory.create())
                .client(CustomTrust("" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "",true))
                .build().create(ApiService.class);

        fallbackApiService = new Retrofit.Builder()
                .baseUrl(BASE_URL).addConverterFactory(ApiConverterFactory.create())
                .client(CustomTrust("" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "",false))
                .build().create(ApiService.class);

    }
 }
