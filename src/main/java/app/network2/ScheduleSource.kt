package app.network2

class ScheduleSource {

    fun getSchedule(): Schedule {
        TODO("Not yet implemented")
    }

}
