/*
 * Names of the local Room database and its tables, plus the row id that sync metadata is read
 * from.
 */
package com.oblanor.data.constants

object LocalDBConstants {

    const val DEPLOYMENT_DATABASE_NAME = "deploymentModel-oblanor-local-database"

    const val FORM_TABLE_NAME = "form_entity"

    const val FORM_RULES_TABLE_NAME = "form_rules_entity"

    const val SYNC_METADATA_ENTITY = "sync_metadata_entity"

    const val SYNC_SINGLETON_ID = 1

    const val FEEDBACK_TABLE_NAME = "feedback_entity"
}
