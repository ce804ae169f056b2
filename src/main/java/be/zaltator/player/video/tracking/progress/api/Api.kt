/*
 * Builds one ResumeService at construction and hands out that same instance to the module's
 * progress code.
 */
package be.zaltator.player.video.tracking.progress.api

import android.content.Context
import be.zaltator.mobile.lib.model.Env
import retrofit2.create

/**
 * The resume-point service of the environment's profile services host (env.ddtServices).
 */
class Api(context: Context, env: Env, shouldLog: Boolean) {
    /**
     * Fully qualified because this class is also named Api.
     */
    private val resumeService = be.zaltator.mobile.lib.Api.retrofit(context, env.ddtServices, shouldLog).create<ResumeService>()

    internal fun getResumeService(): ResumeService = resumeService
}
