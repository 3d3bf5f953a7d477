/*
 * Declares QueryRef for the monitordashboard reader, an empty class with no members.
 */
package monitorapi.reader.monitordashboard

class QueryRef
