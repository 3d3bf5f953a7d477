/*
 * Declares DomainRef for the loggedinuser reader, an empty class with no members.
 */
package monitorapi.reader.loggedinuser

class DomainRef
