package de.brilero.vod.api.modular

import android.util.Range

import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse

import io.reactivex.Observable

/**
 * Resolves one page of a module's data for the given user type. The bounds of android.util.Range
 * are inclusive. Results arrive as an Observable with untyped payloads.
 */
interface ModuleDataSourceResolver : Component {

    /**
     * @param moduleConfig The module configuration.
     * @param range The range of paging request to the data source.
     */
    fun resolve(
        moduleConfig: ModuleConfig,
        range: Range<Int>?,
        userType: UserType
    ): Observable<ModuleDataSourceResponse<Any>>

}
