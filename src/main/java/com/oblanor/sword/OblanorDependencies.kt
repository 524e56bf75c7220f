/*
 * Assembles the SDK's data layer by hand: getOfflineFirstRepo pulls in the data sources, which
 * pull in Retrofit API proxies built on Gson and OkHttp, while the local data sources pull DAOs
 * from one Room database. The lazy database and componentBuilder are the only state the instance
 * keeps, so every DAO shares one database while each network data source gets its own client. No
 * call order is required; the database opens on the first DAO request.
 */
package com.oblanor.sword

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.data.events.FormResponse
import com.oblanor.data.interceptors.OblanorInterceptor
import com.oblanor.data.localdb.DeploymentDao
import com.oblanor.data.localdb.DeploymentDatabase
import com.oblanor.data.localdb.SyncDao
import com.oblanor.data.localdb.datasources.RoomLocalFormsDataSource
import com.oblanor.data.localdb.datasources.RoomLocalRulesDataSource
import com.oblanor.data.models.deployment.DeploymentModel
import com.oblanor.data.network.api.OblanorDeployAPI
import com.oblanor.data.network.api.OblanorMetricsAPI
import com.oblanor.data.network.api.OblanorPostFeedbackAPI
import com.oblanor.data.network.api.OblanorValidationsAPI
import com.oblanor.data.network.datasources.RetrofitRemoteDeploymentDataSource
import com.oblanor.data.network.datasources.RetrofitRemotePostDataSource
import com.oblanor.data.network.datasources.RetrofitRemoteValidationsDataSource
import com.oblanor.data.network.deserializer.DeploymentResponseDeserializer
import com.oblanor.data.network.deserializer.FormResponseDeserializer
import com.oblanor.data.repo.ComponentBuilderImpl
import com.oblanor.data.repo.OfflineFirstOblanorSurveyRepository
import com.oblanor.domain.datasources.LocalFormsDataSource
import com.oblanor.domain.datasources.LocalRulesDataSource
import com.oblanor.domain.datasources.RemoteDeploymentDataSource
import com.oblanor.domain.datasources.RemotePostDataSource
import com.oblanor.domain.datasources.RemoteValidationsDataSource
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.Time
import com.oblanor.domain.time.TimeProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the SDK's object graph from the application. Every getter creates new objects on each
 * call; only componentBuilder and the database are created once per instance.
 */
class OblanorDependencies(
    private val application: Application
) {
    val componentBuilder: ComponentBuilder = ComponentBuilderImpl()

    /**
     * by lazy uses the default synchronized mode, so the database is built once on first access
     * even if several threads ask at once; changing the file name would open a different, empty
     * database.
     */
    private val database: DeploymentDatabase by lazy {
        Room.databaseBuilder(
            application,
            DeploymentDatabase::class.java,
            "deploymentModel-oblanor-local-database"
        ).fallbackToDestructiveMigration().build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        // In debuggable builds, BODY level logs headers and full bodies of every request and response.
        val interceptor = HttpLoggingInterceptor().apply {
            level = if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
        // Application interceptors run in the order added, so the logger sees each request before
        // OblanorInterceptor changes it. All three timeouts are 30 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(OblanorInterceptor())
            .build()
    }

    /**
     * The custom deserializers parse DeploymentModel and FormResponse instead of Gson's
     * reflection; lenient mode accepts JSON that strict parsing rejects, such as unquoted names or
     * single-quoted strings.
     */
    private fun getGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                DeploymentModel::class.java,
                DeploymentResponseDeserializer()
            )
            .registerTypeAdapter(
                FormResponse::class.java,
                FormResponseDeserializer()
            )
            .setLenient()
            .create()
    }

    private fun getGsonConverterFactory() = GsonConverterFactory.create(getGson())

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(getGsonConverterFactory())
            .client(getOkHttpClient())
            .baseUrl("http://localhost")
            .build()
    }

    /**
     * Each API getter makes its own Retrofit, so every proxy carries its own OkHttpClient and
     * connection pool.
     */
    private fun getOblanorApi(): OblanorDeployAPI {
        return getRetrofit().create(OblanorDeployAPI::class.java)
    }

    private fun getOblanorPostFeedbackApi(): OblanorPostFeedbackAPI {
        return getRetrofit().create(OblanorPostFeedbackAPI::class.java)
    }

    private fun getOblanorMetricsApi(): OblanorMetricsAPI {
        return getRetrofit().create(OblanorMetricsAPI::class.java)
    }

    private fun getOblanorValidationsApi(): OblanorValidationsAPI {
        return getRetrofit().create(OblanorValidationsAPI::class.java)
    }

    private fun getRetrofitRemoteDeploymentDataSource(): RemoteDeploymentDataSource {
        return RetrofitRemoteDeploymentDataSource(
            getOblanorApi()
        )
    }

    /**
     * Two Retrofit stacks are built here, one for the post API and one for the metrics API.
     */
    private fun getRetrofitRemotePostDataSource(): RemotePostDataSource {
        return RetrofitRemotePostDataSource(
            postApi = getOblanorPostFeedbackApi(),
            metricsApi = getOblanorMetricsApi()
        )
    }

    private fun getRetrofitRemoteValidationsDataSource(): RemoteValidationsDataSource {
        return RetrofitRemoteValidationsDataSource(
            validationsApi = getOblanorValidationsApi()
        )
    }

    /**
     * Every call returns the same database instance, so all DAOs come from one instance.
     * If the schema version changes and no migration exists, the
     * tables are dropped and recreated, and stored deployments are lost.
     */
    private fun getRoom(): DeploymentDatabase {
        return database
    }

    private fun getDeploymentDao(): DeploymentDao {
        return getRoom().deploymentDao()
    }

    private fun getSyncDao(): SyncDao {
        return getRoom().syncDao()
    }

    /**
     * Public and uncached, so each caller and each rules data source gets a separate TimeProvider.
     */
    fun getTime(): Time {
        return TimeProvider()
    }

    private fun getRoomLocalFormsDataSource(): LocalFormsDataSource {
        return RoomLocalFormsDataSource(
            deploymentDao = getDeploymentDao()
        )
    }

    private fun getRoomLocalRulesDataSource(): LocalRulesDataSource {
        return RoomLocalRulesDataSource(
            deploymentDao = getDeploymentDao(),
            syncDao = getSyncDao(),
            time = getTime()
        )
    }

    /**
     * One call builds four Retrofit stacks (deployment, post, metrics, validations) but reuses the
     * single database, so two repositories share local storage but not network clients; the
     * arguments are positional and must match the constructor's order.
     */
    fun getOfflineFirstRepo(): OblanorSurveyRepository {
        return OfflineFirstOblanorSurveyRepository(
            getRetrofitRemoteDeploymentDataSource(),
            getRoomLocalFormsDataSource(),
            getRoomLocalRulesDataSource(),
            getRetrofitRemotePostDataSource(),
            getRetrofitRemoteValidationsDataSource()
        )
    }

    private fun getIcons(): String {
        // Reads the whole asset as text and closes the reader through use; a missing icons.json
        // throws an IOException from assets.open.
        return application.assets.open("icons.json").bufferedReader().use {
            it.readText()
        }
    }

    /**
     * Each call reads the asset again and builds a new provider; internal limits callers to this
     * module.
     */
    internal fun getFontAwesome(): FontAwesomeProvider {
        return FontAwesomeProvider(getIcons())
    }
}
