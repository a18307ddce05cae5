/*
 * Glide module that, when Glide registers its components, replaces the loader for URL streams with
 * one backed by an OkHttp client. Before building the client, it looks up the platform's default
 * X509 trust manager. When one is found, the client gets an SSL socket factory built on it; if the
 * lookup fails, the client keeps OkHttp's default TLS setup.
 */
package com.dormetec.Dormetec.http;

import com.dormetec.Dormetec.utils.LogUtils;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.module.AppGlideModule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule extends AppGlideModule {
    private SSLSocketFactory mSSLSocketFactory;
    private X509TrustManager mX509TrustManager;
    /**
     * Simple class name, used as the log tag.
     */
    private String TAG=this.getClass().getSimpleName();
    @Override
    public void registerComponents(Context context, @NonNull Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // Runs after the base registration, so the replacement below overrides any earlier loader
        // for the same types.
        replace(registry);
    }

    private void replace(Registry registry) {
        LogUtils.logDebug(TAG,"replace OkHttpGlideModule");
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        SSLContext sslContext;
        try {
            // Use the platform's default certificate validation
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Only the first X509TrustManager is kept; the loop stops as soon as it finds one.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    mX509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (mX509TrustManager != null) {
                sslContext = SSLContext.getInstance("SSL");
                // Null key managers mean no client certificate is sent.
                sslContext.init(null,new TrustManager[]{mX509TrustManager},new SecureRandom());
                mSSLSocketFactory=sslContext.getSocketFactory();
                newBuilder.sslSocketFactory(mSSLSocketFactory,mX509TrustManager);
            }
        } catch (NoSuchAlgorithmException|KeyManagementException|KeyStoreException e) {
            // A failure is only logged; the client below is still built and registered, with
            // default settings.
            e.printStackTrace();
        }
        // Replace removes Glide's existing loaders for GlideUrl to InputStream and routes all such
        // loads through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(newBuilder.build()));
    }
}
