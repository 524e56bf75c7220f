/*
 * Declares remote fetches of a deployment by key, wrapped in ResponseSource, and of a form by key
 * and domain, as FormResponseEvent.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.Deployment

interface RemoteDeploymentDataSource {

    suspend fun getDeployment(deploymentKey:String):ResponseSource<Deployment>
    suspend fun getForm(formKey: String,domain:String): FormResponseEvent

}
