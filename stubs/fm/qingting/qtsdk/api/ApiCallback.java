// Stand-in for the QingTing SDK's ApiCallback: a retrofit callback split into an answer and a failure.
package fm.qingting.qtsdk.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void handleFailure(Call<T> call, Throwable t);

    public abstract void handleResponse(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() == null) {
            handleFailure(call, new IllegalStateException("empty answer " + response.code()));
            return;
        }
        handleResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleFailure(call, t);
    }
}
