/*
 * Supplies BaseViewModel with a new ServerRepository on each construction.
 */
package app.server

import app.base.BaseViewModel

class ServerRepositoryProvider : BaseViewModel<ServerRepository>(ServerRepository())
