package network

/** HTTP request methods used by the SDK's network layer. */
enum class HttpMethod { GET, POST, DELETE }
