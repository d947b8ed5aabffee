package com.pribetro.core.ui
