package app.state.secondary

import app.base.BaseViewModel
import app.server.ServerRepository

class SecondaryStateHolder : BaseViewModel<ServerRepository>() {
    /**
     * Built on first access; this holder keeps its own ServerRepository.
     */
    override val state: ServerRepository by lazy { ServerRepository() }
}
