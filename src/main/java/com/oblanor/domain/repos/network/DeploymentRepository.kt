/*
 * Network contract returning deployment rules wrapped in ResponseSource, and a form for a key and
 * domain as FormResponseEvent.
 */
package com.oblanor.domain.repos.network

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.Deployment

interface DeploymentRepository {
    suspend fun getDeploymentRules(deploymentKey: String): ResponseSource<Deployment>
    suspend fun getForm(formKey: String, domain: String): FormResponseEvent
}
