// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package db

interface OpenHelper
