/*
 * Defines the closed set of tracking events as a sealed tree. Each leaf passes a fixed string up
 * through its sealed parents to Event.value, the only field that every event has. Events without
 * parameters are singleton objects. Events about work items or report lists are classes that also
 * carry a WorkItemType, ReportType or ReportsListType, chosen by the caller. Those enums and
 * ReportType are declared inside Event for scoping only and do not extend it. Because each branch
 * is sealed, a when expression over Event or any subgroup can list every case without an else.
 */
package com.pribetro.core.tracker

/**
 * value is set once by the leaf constructor and passed through each intermediate sealed class
 * unchanged. No level adds a prefix, so Event.Project.Search.Enter.value is exactly
 * "enter_project_search".
 */
sealed class Event(val value: String)
{
	/**
	 * Запуск приложения и переходы между фоном и передним планом
	 */
	sealed class App(value: String): Event(value)
	{
		/**
		 * Each object is a singleton, so == and is both identify it reliably. It holds no state
		 * beyond its string.
		 */
		object Enter: App("enter_app")
		object EnterForeground: App("enter_foreground")
		object EnterBackground: App("enter_background")
	}

	/**
	 * Окно выбора геолокации
	 */
	sealed class LocationSelect(value: String): Event(value)
	{
		object Enter: LocationSelect("enter_location_select")
		object Cancel: LocationSelect("cancel_location_select")
		object Selected: LocationSelect("location_selected")
	}

	/**
	 * Выбор соратников
	 */
	sealed class CoworkersSelect(value: String): Event(value)
	{
		object Enter: CoworkersSelect("enter_coworkers_select")
		/**
		 * This Cancel carries "leave_coworkers_select" rather than a "cancel_" string, so code
		 * that keys on value must match this exact text, not one inferred from the object name.
		 */
		object Cancel: CoworkersSelect("leave_coworkers_select")
		object Selected: CoworkersSelect("coworkers_selected")
	}

	/**
	 * Список проектов/заданий
	 */
	sealed class WorkItemsList(value: String): Event(value)
	{
		object Enter: WorkItemsList("enter_workitems")
		object Leave: WorkItemsList("leave_workitems")

		/**
		 * Фильтр на проектах
		 */
		sealed class Filter(value: String): WorkItemsList(value)
		{
			/**
			 * Filter extends WorkItemsList, so a when over WorkItemsList has to cover Enter, Leave
			 * and these three filter objects.
			 */
			object Enter: Filter("enter_workitems_filter")
			object Leave: Filter("leave_workitems_filter")
			object Save: Filter("save_workitems_filter")
		}
	}

	/**
	 * Окно проектов/заданий
	 */
	sealed class WorkItemDashboard(value: String): Event(value)
	{
		/**
		 * type is declared on each leaf here, not on WorkItemDashboard, so code holding the base
		 * type must narrow to Enter or Leave to read it. These are plain classes, so two instances
		 * built with the same type are not equal under ==; match them with is instead.
		 */
		class Enter(val type: WorkItemType): WorkItemDashboard("enter_work_item_dashboard")
		class Leave(val type: WorkItemType): WorkItemDashboard("leave_work_item_dashboard")
	}

	/**
	 * Информация о проекте
	 */
	sealed class Project(value: String): Event(value)
	{
		/**
		 * Поиск проекта
		 */
		sealed class Search(value: String): Project(value)
		{
			object Enter: Search("enter_project_search")
			object Cancel: Search("cancel_project_search")
			object Selected: Search("selected_project_search")
		}

		/**
		 * Окно проекта
		 */
		sealed class Info(value: String): Project(value)
		{
			object Enter: Info("enter_project_info")
			object Cancel: Info("cancel_project_info")
			object Selected: Info("selected_project_info")
		}
	}

	/**
	 * Информация о задании
	 */
	sealed class WorkItem(value: String, val type: WorkItemType): Event(value)
	{
		/**
		 * Редактирование работы
		 */
		sealed class Edit(value: String, type: WorkItemType): WorkItem(value, type)
		{
			/**
			 * type comes from WorkItem, so every Edit and Create leaf exposes it through the base.
			 * The string is fixed per leaf whatever the type, e.g.
			 * Edit.Enter(WorkItemType.WORK_ORDER).value is "enter_edit_workitem", the same as for
			 * PROJECT.
			 */
			class Enter(type: WorkItemType): Edit("enter_edit_workitem", type)

			class Cancel(type: WorkItemType): Edit("cancel_edit_workitem", type)

			class Save(type: WorkItemType): Edit("save_edit_workitem", type)
		}

		/**
		 * Создание работы
		 */
		sealed class Create(value: String, type: WorkItemType): WorkItem(value, type)
		{
			class Enter(type: WorkItemType): Create("enter_create_workitem", type)

			class Cancel(type: WorkItemType): Create("cancel_create_workitem", type)

			class Save(type: WorkItemType): Create("save_create_workitem", type)
		}
	}

	/**
	 * Клиенты
	 */
	sealed class Client(value: String): Event(value)
	{
		/**
		 * Client groups three flows (create, edit, search). Each has an entry singleton, a cancel
		 * singleton and a completing singleton.
		 */
		sealed class Create(value: String): Client(value)
		{
			object Enter: Create("enter_create_client")
			object Cancel: Create("cancel_create_client")
			object Save: Create("save_create_client")
		}

		sealed class Edit(value: String): Client(value)
		{
			object Enter: Edit("enter_edit_client")
			object Cancel: Edit("cancel_edit_client")
			object Save: Edit("save_edit_client")
		}

		sealed class Search(value: String): Client(value)
		{
			object Enter: Search("enter_client_search")
			object Cancel: Search("cancel_client_search")
			object Selected: Search("selected_client_search")
		}
	}

	/**
	 * Серийные номера
	 */
	sealed class SerialNumber(value: String): Event(value)
	{
		object Enter: SerialNumber("enter_serial_number_template_search")
		object Cancel: SerialNumber("cancel_serial_number_template_search")
		object Selected: SerialNumber("selected_serial_number_template_search")
	}

	/**
	 * Владельцы объекта
	 */
	sealed class OwnerSearch(value: String): Event(value)
	{
		object Enter: OwnerSearch("enter_owner_search")
		object Cancel: OwnerSearch("cancel_owner_search")
		object Selected: OwnerSearch("selected_owner_search")
	}

	/**
	 * Поиск типа
	 */
	sealed class TypeSearch(value: String): Event(value)
	{
		object Enter: TypeSearch("enter_type_search")
		object Cancel: TypeSearch("cancel_type_search")
		object Selected: TypeSearch("selected_type_search")
	}

	/**
	 * Поиск роли
	 */
	sealed class RoleSearch(value: String): Event(value)
	{
		object Enter: RoleSearch("enter_role_search")
		object Cancel: RoleSearch("cancel_role_search")
		object Selected: RoleSearch("selected_role_search")
	}

	/**
	 * Таймер хх ч хх мин
	 */
	sealed class StopWatch(value: String): Event(value)
	{
		/**
		 * The stopwatch has only these two singletons, with no enter or cancel step.
		 */
		object Start: StopWatch("start_stopwatch")
		object Stop: StopWatch("stop_stopwatch")
	}

	/**
	 * Создание/редактирование отчета
	 */
	sealed class Report(value: String, val type: ReportType): Event(value)
	{
		/**
		 * Создание отчета
		 */
		sealed class Create(value: String, type: ReportType): Report(value, type)
		{
			/**
			 * type is a ReportType, so it can be Time or Travel with its kind attached, or one of
			 * the singleton types. The event string ignores it:
			 * Create.Enter(ReportType.Expense).value and
			 * Create.Enter(ReportType.Time(TimeReportKind.HOURS)).value are both
			 * "enter_create_report".
			 */
			class Enter(type: ReportType): Create("enter_create_report", type)
			class Cancel(type: ReportType): Create("cancel_create_report", type)
			class Save(type: ReportType): Create("save_create_report", type)
		}

		/**
		 * Редактирование отчета
		 */
		sealed class Edit(value: String, type: ReportType): Report(value, type)
		{
			class Enter(type: ReportType): Edit("enter_edit_report", type)
			class Cancel(type: ReportType): Edit("cancel_edit_report", type)
			class Save(type: ReportType): Edit("save_edit_report", type)
		}
	}

	/**
	 * Список файлов
	 */
	sealed class DocumentsList(value: String): Event(value)
	{
		/**
		 * The screen's enter and leave events sit beside the adding and preview events as
		 * siblings. Nothing in this hierarchy ties AddingDocument to AddedDocument or
		 * AddingDocumentCancelled, or fixes their order.
		 */
		object Enter: DocumentsList("enter_documents_list")
		object Leave: DocumentsList("leave_documents_list")

		object AddingDocument: DocumentsList("documents_list_adding_document")
		object AddedDocument: DocumentsList("documents_list_added_document")
		object AddingDocumentCancelled: DocumentsList("documents_list_adding_canceled")

		object DocumentPreview: DocumentsList("documents_list_document_preview")
		object DocumentPreviewFailed: DocumentsList("documents_list_document_preview_failed")
	}

	/**
	 * Список людей
	 */
	sealed class PeopleList(value: String): Event(value)
	{
		object Enter: PeopleList("enter_people_list")
		object Leave: PeopleList("leave_people_list")
	}

	/**
	 * Информация по человеку
	 */
	sealed class PersonDetails(value: String): Event(value)
	{
		object Enter: PersonDetails("enter_person_details")
		object Leave: PersonDetails("leave_person_details")
		object Remove: PersonDetails("remove_person_details")
	}

	/**
	 * Поиск людей
	 */
	sealed class PeopleSearch(value: String): Event(value)
	{
		object Enter: PeopleSearch("enter_people_search")
		object Leave: PeopleSearch("leave_people_search")
		object Selected: PeopleSearch("person_selected_people_search")
	}

	/**
	 * Создание внешнего контакта
	 */
	sealed class CreateExternalContact(value: String): Event(value)
	{
		object Enter: CreateExternalContact("enter_create_external_contact")
		object Cancel: CreateExternalContact("cancel_create_external_contact")
		object Save: CreateExternalContact("save_create_external_contact")
	}

	/**
	 * страница чеклистов
	 */
	sealed class ChecklistsList(value: String): Event(value)
	{
		object Enter: ChecklistsList("enter_checklists_list")
		object Leave: ChecklistsList("leave_checklists_list")
	}

	/**
	 * Чеклист
	 */
	sealed class Checklist(value: String): Event(value)
	{
		/**
		 * Создание чеклиста
		 */
		sealed class Create(value: String): Checklist(value)
		{
			object Enter: Create("enter_create_checklist")
			object Cancel: Create("cancel_create_checklist")
			object Save: Create("save_create_checklist")
		}

		/**
		 * Редактирование чеклиста
		 */
		sealed class Edit(value: String): Checklist(value)
		{
			object Enter: Edit("enter_edit_checklist")
			object Cancel: Edit("cancel_edit_checklist")
			object Save: Edit("save_edit_checklist")
		}
	}

	/**
	 * Комментарии
	 */
	sealed class CommentsList(value: String): Event(value)
	{
		object Enter: CommentsList("enter_comments_list")
		object Leave: CommentsList("leave_comments_list")
	}

	/**
	 * Создание комментариев
	 */
	sealed class CreateComment(value: String): Event(value)
	{
		object Enter: CreateComment("enter_create_comment")
		object Cancel: CreateComment("cancel_create_comment")
		object Save: CreateComment("save_create_comment")
	}

	/**
	 * Список журналов
	 */
	sealed class LedgersList(value: String): Event(value)
	{
		object Enter: LedgersList("enter_ledgers_list")
		object Leave: LedgersList("leave_ledgers_list")
	}

	/**
	 * Журнал
	 */
	sealed class Ledger(value: String): Event(value)
	{
		/**
		 * Дашборд журнала
		 */
		sealed class Dashboard(value: String): Ledger(value)
		{
			object Enter: Dashboard("enter_ledger_dashboard")
			object Leave: Dashboard("leave_ledger_dashboard")
		}

		/**
		 * Переключение состояния: вход/выход
		 */
		sealed class ToggleState(value: String): Ledger(value)
		{
			/**
			 * In and Out are separate singletons rather than one class with a flag, so each
			 * direction has its own string.
			 */
			object In: ToggleState("ledger_toggle_state_in")
			object Out: ToggleState("ledger_toggle_state_out")
		}

		/**
		 * Экстренный список
		 */
		sealed class EmergencyList(value: String): Ledger(value)
		{
			object Enter: EmergencyList("enter_ledger_emergency_list")
			object Leave: EmergencyList("leave_ledger_emergency_list")
		}

		/**
		 * Skatteverket в журнале
		 */
		sealed class Authority(value: String): Ledger(value)
		{
			/**
			 * The object names say Authority, but the strings say skatteverket. Code that matches
			 * on value must use the strings as written.
			 */
			object Enter: Authority("enter_ledger_skatteverket")
			object Leave: Authority("leave_ledger_skatteverket")
			object GetCode: Authority("ledger_skatteverket_get_code")
		}
	}

	/**
	 * Геолокация на карте по работам
	 */
	sealed class WorkItemLocations(value: String): Event(value)
	{
		object Enter: WorkItemLocations("enter_workitem_locations")
		object Leave: WorkItemLocations("leave_workitem_locations")

		object ShowDirections: WorkItemLocations("workitem_locations_show_directions")
	}

	/**
	 * Мои данные
	 */
	sealed class MyProfile(value: String): Event(value)
	{
		object Enter: MyProfile("enter_my_profile")
		object Leave: MyProfile("leave_my_profile")
		object Save: MyProfile("save_my_profile")
	}

	/**
	 * Подтверждения
	 */
	sealed class Approvals(value: String): Event(value)
	{
		object Enter: Approvals("enter_approvals")
		object Leave: Approvals("leave_approvals")
	}

	/**
	 * Коллега
	 */
	sealed class ColleagueDetails(value: String): Event(value)
	{
		object Enter: ColleagueDetails("enter_colleagues_details")
		object Leave: ColleagueDetails("leave_colleagues_details")
	}

	/**
	 * Участники команды
	 */
	sealed class ColleaguesList(value: String): Event(value)
	{
		object Enter: ColleaguesList("enter_colleagues_list")
		object Leave: ColleaguesList("leave_colleagues_list")
	}

	/**
	 * Настройка отчетов
	 */
	sealed class ReportsSettings(value: String): Event(value)
	{
		object Enter: ReportsSettings("enter_reports_settings")
		object Leave: ReportsSettings("leave_reports_settings")

		object Changed: ReportsSettings("reports_settings_changed")
	}

	/**
	 * Поддержка
	 */
	object EnterSupport : Event("enter_support")

	/**
	 * Выбор отдела
	 */
	sealed class DepartmentSelect(value: String): Event(value)
	{
		object Enter: DepartmentSelect("enter_department_select")
		object Cancel: DepartmentSelect("cancel_department_select")
		object Selected: DepartmentSelect("department_selected")
	}

	/**
	 * Архив проектов
	 */
	sealed class ArchivedWorkItems(value: String): Event(value)
	{
		object Enter: ArchivedWorkItems("enter_archived_workitems")
		object Leave: ArchivedWorkItems("leave_archived_workitems")

		/**
		 * Фильтр на проектах
		 */
		sealed class Filter(value: String): ArchivedWorkItems(value)
		{
			object Enter: Filter("enter_archived_workitems_filter")
			object Leave: Filter("leave_archived_workitems_filter")
			object Save: Filter("save_archived_workitems_filter")
		}
	}

	/**
	 * Работы
	 */
	sealed class WorkItems(value: String): Event(value)
	{
		/**
		 * Список проектов
		 */
		sealed class List(value: String): WorkItems(value)
		{
			/**
			 * Inside WorkItems, List refers to this nested class and hides
			 * kotlin.collections.List, so the standard type must be fully qualified in that scope.
			 * As in WorkItemDashboard, type lives on the leaf.
			 */
			class Enter(val type: WorkItemType): List("enter_work_items_list")
			class Leave(val type: WorkItemType): List("leave_work_items_list")
		}

		/**
		 * Фильтр на проектах
		 */
		sealed class Filter(value: String): Event(value)
		{
			/**
			 * This Filter extends Event directly, not WorkItems, so a when over WorkItems sees
			 * only List. Its three strings are identical to those of WorkItemsList.Filter, so only
			 * the runtime type tells the two apart. Its Cancel carries "leave_workitems_filter".
			 */
			object Enter: Filter("enter_workitems_filter")
			object Cancel: Filter("leave_workitems_filter")
			object Save: Filter("save_workitems_filter")
		}
	}

	/**
	 * Отчеты
	 */
	sealed class Reports(value: String, val type: ReportsListType): Event(value)
	{
		/**
		 * Here type is a ReportsListType, which selects the list variant. It is a different type
		 * from Report.type, which is a ReportType. Inside Reports, List and Filter also hide the
		 * standard List name.
		 */
		sealed class List(value: String, type: ReportsListType): Reports(value, type)
		{
			class Enter(type: ReportsListType): List("enter_reports_list", type)
			class Leave(type: ReportsListType): List("leave_reports_list", type)
		}

		sealed class Filter(value: String, type: ReportsListType): Reports(value, type)
		{
			class Enter(type: ReportsListType): Filter("enter_reports_filter", type)
			class Cancel(type: ReportsListType): Filter("cancel_reports_filter", type)
			class Save(type: ReportsListType): Filter("save_reports_filter", type)
		}
	}

	/**
	 * Тип списка отчетов
	 */
	enum class ReportsListType(val value: String)
	{
		/**
		 * This enum is not an Event. Its value is a separate string from the event's own, so a
		 * consumer that wants both reads event.value and event.type.value, e.g.
		 * Reports.List.Enter(WORK_ITEM_REPORTS) gives "enter_reports_list" and
		 * "work_item_reports".
		 */
		PROFILE_FIELD_REPORTS("profile_field_reports"),
		PROFILE_REPORTS("profile_reports"),
		WORK_ITEM_FIELD_REPORTS("work_item_field_reports"),
		WORK_ITEM_REPORTS("work_item_reports")
	}

	/**
	 * Тип отчета
	 */
	sealed class ReportType(val value: String)
	{
		/**
		 * Репорт на время
		 */
		class Time(val kind: TimeReportKind): ReportType("time")

		/**
		 * Репорт на путешествие
		 */
		class Travel(val kind: TravelReportKind): ReportType("travel")

		/**
		 * Расходы
		 */
		object Expense: ReportType("expense")

		/**
		 * Полевой отчет
		 */
		object Field: ReportType("field")

		/**
		 * Отчет по артикулам
		 */
		object Article: ReportType("article")
	}

	/**
	 * Тип работы
	 */
	enum class WorkItemType(val value: String)
	{
		/**
		 * Its values use capitalised words, unlike the snake_case event strings, and they differ
		 * from the constant names: WORK_ORDER.value is "Workorder". Any text form must therefore
		 * come from value, not name.
		 */
		PROJECT("Project"),
		WORK_ORDER("Workorder")
	}

	/**
	 * Вариант отчета на время
	 */
	enum class TimeReportKind(val value: String)
	{
		/**
		 * These kinds reach events only through ReportType.Time(kind). Their values are camelCase
		 * strings unrelated to the constant names, e.g. DATE.value is "startEndDate" and
		 * HOURS_WEEKLY.value is "hoursMinutesWeekly".
		 */
		DATE("startEndDate"),
		HOURS("hoursMinutes"),
		HOURS_WEEKLY("hoursMinutesWeekly"),
		STOP_WATCH("stopWatch")
	}

	/**
	 * Вариант отчета фактора путешествие
	 */
	enum class TravelReportKind(val value: String)
	{
		/**
		 * Used only through ReportType.Travel(kind). DISTANCE.value is "kilometers".
		 */
		ADDRESS("startEndAddres"),
		DISTANCE("kilometers")
	}

	/**
	 * Поиск места через Google
	 */
	sealed class GoogleLocationSearch(value: String): Event(value)
	{
		/**
		 * This group is separate from LocationSelect, with its own strings. Its Cancel sends
		 * "leave_google_location_search".
		 */
		object Enter: GoogleLocationSearch("enter_google_location_search")
		object Cancel: GoogleLocationSearch("leave_google_location_search")
		object Selected: GoogleLocationSearch("google_location_selected")
	}

	/**
	 * Поиск артикула
	 */
	sealed class ArticleSearch(value: String): Event(value)
	{
		/**
		 * As in GoogleLocationSearch, Cancel sends a "leave_" string and Selected sends
		 * "article_selected".
		 */
		object Enter: ArticleSearch("enter_article_search")
		object Cancel: ArticleSearch("leave_article_search")
		object Selected: ArticleSearch("article_selected")
	}

	/**
	 * Подписи
	 */
	sealed class Signature(value: String): Event(value)
	{
		/**
		 * Подпись проекта
		 */
		sealed class Project(value: String): Signature(value)
		{
			/**
			 * Inside Signature, Project means this nested class, not Event.Project, so the outer
			 * one must be written as Event.Project there. This group has only Enter, Cancel and
			 * Signed.
			 */
			object Enter: Project("enter_project_signature")
			object Cancel: Project("cancel_project_signature")
			object Signed: Project("project_signed")
		}

		/**
		 * Подпись заказа
		 */
		sealed class WorkOrder(value: String): Signature(value)
		{
			object Enter: WorkOrder("enter_workorder_signature")
			object Cancel: WorkOrder("cancel_workorder_signature")
			/**
			 * Unlike Signature.Project, the work-order flow has both Sign and Signed, each with
			 * its own string. Two preview events bring the total to six leaves.
			 */
			object Sign: WorkOrder("sign_workorder")
			object Signed: WorkOrder("workorder_signed")

			object PreviewEnter: WorkOrder("enter_workorder_signature_preview")

			object PreviewCancel: WorkOrder("cancel_workorder_signature_preview")
		}
	}
}
