/**
 * Unchecked marker exception that the agent's handler maps to exit code 7.
 */
class SecurityIsGood extends RuntimeException {}
