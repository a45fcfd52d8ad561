package app.state.primary

import app.base.BaseViewModel
import app.server.ServerRepository

class StateHolder : BaseViewModel<ServerRepository>() {
    /**
     * Built on first access; this holder keeps its own ServerRepository instance.
     */
    override val state: ServerRepository by lazy { ServerRepository() }
}
