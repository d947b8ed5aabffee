package com.pribetro.fieldlyandroid2.events

/*
Any code that needs to be executed on the logout action should be a listener to this event.
 */

class UserLogoutEvent
