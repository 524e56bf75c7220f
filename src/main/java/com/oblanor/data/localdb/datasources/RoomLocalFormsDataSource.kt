package com.oblanor.data.localdb.datasources

import com.oblanor.data.localdb.DeploymentDao
import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.data.localdb.model.toDomain as feedbackToDomain
import com.oblanor.data.localdb.model.toEntity as feedbackToEntity
import com.oblanor.data.mappers.toDomain
import com.oblanor.data.mappers.toEntity
import com.oblanor.domain.datasources.LocalFormsDataSource
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.post.Feedback

internal class RoomLocalFormsDataSource(
    private val deploymentDao: DeploymentDao,
) : LocalFormsDataSource {

    override suspend fun getForms(): List<Form> =
        deploymentDao.getAllForms().map { it.toDomain() }

    /**
     * Yields null when the DAO finds no form stored under surveyKey.
     */
    override suspend fun getForm(surveyKey: String): Form? =
        deploymentDao.getForm(surveyKey)?.toDomain()

    override suspend fun upsertForm(form: Form) {
        val formEntity: FormEntity = form.toEntity()
        deploymentDao.upsertForm(formEntity)
    }

    override suspend fun clearCache() {
        deploymentDao.clearCache()
    }

    override suspend fun insertFeedback(feedback: Feedback) {
        deploymentDao.insertFeedback(feedback.feedbackToEntity())
    }

    /**
     * Null means no feedback is stored.
     */
    override suspend fun getLatestFeedback(): Feedback? =
        deploymentDao.getLatestFeedback()?.feedbackToDomain()

    override suspend fun deleteAllFeedbacks() {
        deploymentDao.deleteAllFeedbacks()
    }
}
