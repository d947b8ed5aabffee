/*
 * Plain mutable wrapper around a list of strings, with no Room or Gson annotations.
 */
package com.pribetro.authentication.db.entity

class ActiveModules(var activeModules: List<String>)
