/*
 * Stand-in for the Perfecto device cloud, which these machines can't reach.
 * Usage: groovy stubs/PerfectoCloud.groovy PORT TOKEN
 */
import com.sun.net.httpserver.HttpServer

def server = HttpServer.create(new InetSocketAddress("127.0.0.1", args[0] as int), 0)
server.createContext("/") { exchange ->
  def n = exchange.requestBody.bytes.length
  def ok = exchange.requestHeaders.getFirst("Perfecto-Authorization") == args[1]
  def device = exchange.requestURI.query == "virtual=true" ? "virtual" : "real"
  def reply = (ok ? "ran ${exchange.requestURI.path} on $device device, $n bytes" : "bad token").bytes
  exchange.sendResponseHeaders(ok ? 200 : 401, reply.length)
  exchange.responseBody.withStream { it << reply }
}
server.start()
server
