/*
 * Declares the Retrofit calls for reading, listing, saving and deleting resume points on the
 * server. Each suspend call sends the caller's Authorization header and returns the raw Response,
 * so the caller must check the status and handle a missing body.
 */
package be.zaltator.player.video.tracking.progress.api

import be.zaltator.player.video.tracking.progress.model.LiveResumePoint
import be.zaltator.player.video.tracking.progress.model.ResumePoint
import be.zaltator.player.video.tracking.progress.model.ResumePointInput
import be.zaltator.player.video.tracking.progress.model.ResumePoints
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ResumeService {

    @GET("/resumePoints/{mediaid}")
    suspend fun getResumePoint(
        @Header("Authorization") authorization: String,
        @Path("mediaid") mediaReference:String
    ): Response<ResumePoint>

    /**
     * Both query values are optional: Retrofit leaves out a query parameter whose value is null,
     * so the default call sends neither max nor from.
     */
    @GET("/resumePoints")
    @Headers("accept: application/json")
    suspend fun getResumePoints(
        @Header("Authorization") authorization: String,
        @Query("max") max: Int? = null,
        @Query("from") next: String? = null
    ): Response<ResumePoints>

    /**
     * The delete call still declares a ResumePoint body type, so the reply is read the same way as
     * a fetch.
     */
    @DELETE("/resumePoints/{mediaid}")
    suspend fun removeResumePoint(
        @Header("Authorization") authorization: String,
        @Path("mediaid") mediaReference:String
    ): Response<ResumePoint>

    @POST("/resumePoints/{mediaid}")
    suspend fun saveResumePoint(
        @Header("Authorization") authorization: String,
        @Path("mediaid") mediaReference:String,
        @Body resumePointInput: ResumePointInput
    ): Response<ResumePoint>

    /**
     * Live streams use a separate path keyed by livestream id, and the reply is read as a
     * LiveResumePoint instead of a ResumePoint.
     */
    @POST("/resumePoints/live/{livestream_id}")
    suspend fun saveLiveResumePoint(
        @Header("Authorization") authorization: String,
        @Path("livestream_id") livestreamId: String,
        @Body resumePointInput: ResumePointInput
    ): Response<LiveResumePoint>
}
