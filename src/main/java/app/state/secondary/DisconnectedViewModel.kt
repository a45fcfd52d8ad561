/*
 * Supplies the repository for the disconnected screen by overriding BaseViewModel's repository.
 */
package app.state.secondary

import app.base.BaseViewModel
import app.server.ServerRepository

class DisconnectedViewModel : BaseViewModel<ServerRepository>() {
    /**
     * Built on first access; this holder keeps its own ServerRepository.
     */
    override val repository: ServerRepository by lazy { ServerRepository() }
}
