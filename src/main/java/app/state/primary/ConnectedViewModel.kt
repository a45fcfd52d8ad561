/*
 * Supplies the repository for the connected screen by overriding BaseViewModel's repository.
 */
package app.state.primary

import app.base.BaseViewModel
import app.server.ServerRepository

class ConnectedViewModel : BaseViewModel<ServerRepository>() {
    /**
     * Built on first access; this holder keeps its own ServerRepository instance.
     */
    override val repository: ServerRepository by lazy { ServerRepository() }
}
